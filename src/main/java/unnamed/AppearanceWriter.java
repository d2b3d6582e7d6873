/*
 * Writes the `/AP` entry of an annotation's dictionary to a PDF output stream. It uses the
 * annotation's own appearance stream when one exists. Otherwise, if the widget's field has an
 * appearance, it falls back to an indirect reference to the widget's first appearance object.
 */
package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.io.DataOutputStream;
import java.io.IOException;

public final class AppearanceWriter extends AnnotAppearance {
    public AppearanceWriter(PdfWidgetAnnot widget, PdfWidgetAnnot annot) {
        super(widget, annot);
        this.widget = widget;
    }

    private PdfWidgetAnnot widget;

    @Override
    final void writeAppearance(DataOutputStream out) throws IOException {
        // An appearance stream already attached to the annotation takes priority and is written
        // with the annotation's own writer.
        if (annot.apStream != null) {
            out.writeBytes("/AP");
            annot.apStream.writeEntries(out, annot.getWriter());
        } else {
            // Only when the field's appearance dictionary reports an appearance is a reference to
            // `appearanceRefs[0]` emitted; otherwise no `/AP` key is written at all.
            AppearanceDict ap = widget.field.getAppearanceDict();
            if (ap != null && ap.hasAppearance() && annot.apStream == null) {
                out.writeBytes("/AP");
                new RefAppearanceStream(this, widget.appearanceRefs[0]).writeEntries(out, annot.getWriter());
            }
        }
    }
}
