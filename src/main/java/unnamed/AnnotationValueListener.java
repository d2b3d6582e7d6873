package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;

public final class AnnotationValueListener implements ColorChoiceListener {

    private RenderView view;
    private int type;
    private PdfAnnot annot;

    public AnnotationValueListener(RenderView view, int type, PdfAnnot annot) {
        this.view = view;
        this.type = type;
        this.annot = annot;
    }

    @Override
    public final void onColorSelected(int color) {
        // Type 1 sets the annotation colour and records it per annotation type. Type 2 sets the
        // text colour, type 3 the fill (as the comments list's fill does).
        if (this.type == 1) {
            this.annot.setColor(color);
            RenderView.setAnnotColor(
                    this.view, this.annot.getType(), color);
        } else if (this.type == 2) {
            this.annot.setTextColor(color);
            // Only text boxes pass the colour on to IoUtils.
            if (this.annot instanceof PdfTextBoxAnnot) {
                IoUtils.setTextBoxTextColor(
                        this.view.getContext(), color);
            }
        } else if (this.type == 3) {
            this.annot.setAppearance(color);
        }
        this.view.commitAndRefresh();
    }
}
