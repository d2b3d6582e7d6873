package unnamed;

import com.qo.android.am.pdflib.pdf.AnnotObjWriter;

/**
 * Chooses the form fields a save writes as objects of their own: fields whose value changed
 * and that are separate from their widgets.
 */
public final class PdfObjectFilter {
    public final AnnotObjWriter writer;

    public PdfObjectFilter(AnnotObjWriter writer) {
        this.writer = writer;
    }

    public boolean accept(FieldFormat field) {
        return field.isModified() && field.objRef != null && !field.hasOwnAppearance();
    }
}
