/*
 * On dismissal, reads the shared holder from AuthoritySuffixes and requests touch focus on the
 * focus target found for its view; the dismissed dialog argument is not used.
 */
package unnamed;

import android.content.DialogInterface;

public final class DismissFocusListener implements DialogInterface.OnDismissListener {
    private DialogViewHolder dialog;


    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog = AuthoritySuffixes.dialogHolder;
        InputView.findFocusTarget(this.dialog.view).requestFocusFromTouch();
    }

}
