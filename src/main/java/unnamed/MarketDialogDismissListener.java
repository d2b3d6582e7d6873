/*
 * Cancel-button handler that dismisses the shared SpeechManager.marketDialog.
 */
package unnamed;

import android.content.DialogInterface;

final class MarketDialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SpeechManager.marketDialog.dismiss();
    }
}
