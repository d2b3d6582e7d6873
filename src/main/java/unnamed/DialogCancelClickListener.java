/*
 * Whichever dialog button is clicked, asks the view to show its action menu again, so the menu
 * returns after the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;

public final class DialogCancelClickListener implements DialogInterface.OnClickListener {

    private RenderView view;

    public DialogCancelClickListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        this.view.showActionMenu();
    }
}
