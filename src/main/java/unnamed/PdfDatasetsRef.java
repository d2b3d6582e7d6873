package unnamed;

import com.qo.android.am.pdflib.pdf.AnnotObjWriter;

/**
 * Allocates object numbers for the XFA datasets a save writes: the writer (whose new objects
 * come first) and the file's object store.
 */
public final class PdfDatasetsRef {
    public final AnnotObjWriter writer;
    public final ObjectStore objectStore;

    public PdfDatasetsRef(AnnotObjWriter writer, ObjectStore objectStore) {
        this.writer = writer;
        this.objectStore = objectStore;
    }
}
