package unnamed;

import android.view.View;

/** Confirm button of the go-to-page dialog: moves to the entered page and closes the dialog. */
final class DialogClickListener implements View.OnClickListener {
    private final GotoDialog gotoDialog;

    DialogClickListener(GotoDialog gotoDialog) {
        this.gotoDialog = gotoDialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.gotoDialog.goToEnteredPage()) {
            this.gotoDialog.dialog.dismiss();
        }
    }
}
