package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.util.Vector;

/**
 * The annotations a page's /Annots array names by reference, in their z-order.
 */
public final class PdfAnnotFieldList {
    public final Vector<PdfFieldEntry> entries = new Vector<PdfFieldEntry>();

    /** Reads the referenced annotation dictionaries of an /Annots array. */
    public PdfAnnotFieldList(PdfArray2 annots) {
        if (annots == null) {
            return;
        }
        for (int i = 0; i < annots.size(); i++) {
            Object raw = annots.getRaw(i);
            if (raw instanceof PDFRef) {
                Object dict = annots.get(i);
                if (dict instanceof PDFDict) {
                    entries.addElement(new PdfFieldEntry((PDFRef) raw, (PDFDict) dict));
                }
            }
        }
    }

    public PdfFieldEntry get(int index) {
        return entries.elementAt(index);
    }

    public PdfFieldEntry getEntry(int index) {
        return entries.elementAt(index);
    }
}
