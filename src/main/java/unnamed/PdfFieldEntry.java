package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * One annotation of a page's /Annots array: its reference and its dictionary.
 */
public final class PdfFieldEntry {
    public final PDFRef ref;
    public final PDFDict dict;

    public PdfFieldEntry(PDFRef ref, PDFDict dict) {
        this.ref = ref;
        this.dict = dict;
    }
}
