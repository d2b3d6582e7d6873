package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the /AP entry of a form widget when the widget is saved: a reference to the appearance
 * stream written for it.
 */
public class AnnotAppearance {
    protected final PdfWidgetAnnot annot;
    private final PdfWidgetAnnot widget;

    public AnnotAppearance(PdfWidgetAnnot widget, PdfWidgetAnnot annot) {
        this.widget = widget;
        this.annot = annot;
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        writeAppearance(out);
    }

    /** Writes /AP with the widget's normal appearance reference, when it has one. */
    void writeAppearance(DataOutputStream out) throws IOException {
        PDFRef[] refs = widget.appearanceRefs;
        if (refs != null && refs.length > 0 && refs[0] != null) {
            out.writeBytes("/AP<</N " + refs[0].toString() + ">>");
        }
    }
}
