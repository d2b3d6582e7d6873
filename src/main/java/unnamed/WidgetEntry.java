package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

/**
 * A form widget found on a page, waiting to be tied to its field by the form.
 */
public final class WidgetEntry {
    public final PdfObjectCollection form;
    public final PdfWidgetAnnot widget;

    public WidgetEntry(PdfObjectCollection form, PdfWidgetAnnot widget) {
        this.form = form;
        this.widget = widget;
    }
}
