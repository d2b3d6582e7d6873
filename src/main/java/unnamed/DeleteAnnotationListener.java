/*
 * Dialog button handler that writes the held annotation back into the render session's document,
 * ends the current tool and refreshes the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class DeleteAnnotationListener implements DialogInterface.OnClickListener {

    private RenderView view;
    private PdfAnnot annot;

    public DeleteAnnotationListener(RenderView view, PdfAnnot annot) {
        this.view = view;
        this.annot = annot;
    }

    @Override
    public final void onClick(DialogInterface arg0, int whichbutton) {
        try {
            RenderView.getState(this.view).renderSession.document.updateAnnot(this.annot);
            this.view.endCurrentTool(true);
            this.view.endCurrentTool(true);
            this.view.commitAndRefresh();
        } catch (Exception e) {
            Utils.showAlert(
				RenderView.getHostContext(this.view),
                ResourceIds.getId("cer_err_operation_failed"), false);
        }
    }
}
