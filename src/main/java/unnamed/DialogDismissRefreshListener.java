/*
 * Once a dialog is dismissed, by any path, asks the view to show its action menu again.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;

public final class DialogDismissRefreshListener implements DialogInterface.OnDismissListener {

    private RenderView view;

    public DialogDismissRefreshListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dlg) {
        this.view.showActionMenu();
    }
}
