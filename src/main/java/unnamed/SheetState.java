package unnamed;

import android.app.Dialog;

/**
 * The dialog the sheet shows over its grid (go to cell, link, number format); it is closed when
 * the editor closes the document.
 */
public class SheetState {
    private Dialog dialog;

    /** Remembers the dialog now shown for the sheet. */
    public final void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /** True while the dialog shown for the sheet is on screen. */
    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the dialog shown for the sheet, if any. */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
