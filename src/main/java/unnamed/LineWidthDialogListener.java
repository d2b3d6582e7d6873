/*
 * Turns a chosen list position into a stroke width, saves it as the default for the annotation's
 * kind and applies it. Saving, applying the change to the current tool, committing and showing the
 * action menu run in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class LineWidthDialogListener implements DialogInterface.OnClickListener {

    private RenderView view;
    private PdfAnnot annot;

    public LineWidthDialogListener(RenderView view, PdfAnnot annot) {
        this.view = view;
        this.annot = annot;
    }

    @Override
    public final void onClick(DialogInterface arg0, int which) {
        int annotType = this.annot.getType();
        float w = 1f;
        // For type 7 the position is the case; other types shift up one, so they never reach case
        // 0. Example: position 0 gives 0 for type 7 and 0.5 otherwise; position 2 gives 1 for type
        // 7 and 2 otherwise. Case 2 and any unmatched value keep 1.
        switch(annotType != 7 ? which + 1 : which) {
            case 0:
                w = 0f;
                break;
            case 1:
                w = 0.5f;
                break;
            case 2:
                break;
            case 3:
                w = 2f;
                break;
            case 4:
                w = 3f;
                break;
            case 5:
                w = 5f;
                break;
            case 6:
                w = 9f;
                break;
        }
        // Types 7 and 18 each keep their own preference key; every other type shares the drawing
        // width.
        if (annotType == 7)
        {
            IoUtils.getAppPreferences(this.view.getContext())
                    .edit().putFloat("cer_text_box_border_width", w).commit();
        }
        else if (annotType == 18)
        {
            IoUtils.getAppPreferences(this.view.getContext())
                    .edit().putFloat("cer_freehand_width", w).commit();
        }
        else
        {
            IoUtils.getAppPreferences(this.view.getContext())
                    .edit().putFloat("cer_drawing_width", w).commit();
        }
        this.annot.applyScale(w);
        this.view.currentTool.applyChange();
        this.view.commitAndRefresh();
        this.view.showActionMenu();
    }
}
