/*
 * Closes the paste screen whenever its dialog is dismissed, reporting a cancelled result to the
 * caller.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;

public final class PasteActivityDismissListener implements DialogInterface.OnDismissListener {
    private PasteActivity activity;

    public PasteActivityDismissListener(PasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // 0 is Activity.RESULT_CANCELED, set before finish so the caller receives it.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
