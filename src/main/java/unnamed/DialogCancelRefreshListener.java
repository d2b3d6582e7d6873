/*
 * When a dialog is cancelled rather than answered, asks the view to show its action menu again.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;

public final class DialogCancelRefreshListener implements DialogInterface.OnCancelListener {

    private RenderView view;

    public DialogCancelRefreshListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.view.showActionMenu();
    }
}
