/*
 * Once a dialog is dismissed, whether by a button, by cancelling or from code, asks the view to
 * show its chrome again.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;

public final class DialogDismissLayoutListener implements DialogInterface.OnDismissListener {

    private RenderView view;

    public DialogDismissLayoutListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dlg) {
        this.view.showChrome();
    }
}
