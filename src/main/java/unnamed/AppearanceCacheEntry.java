package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;
import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * A note icon appearance stream kept for one colour, so that notes of that colour share it:
 * the annotation it came from, the stream's reference, and its kind (1 read from the file,
 * 2 written by a save).
 */
public final class AppearanceCacheEntry {
    public final PdfTextAnnot source;
    public final PDFRef ref;
    public final int kind;

    public AppearanceCacheEntry(PdfTextAnnot source, PDFRef ref, int kind) {
        this.source = source;
        this.ref = ref;
        this.kind = kind;
    }
}
