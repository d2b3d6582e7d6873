package unnamed;

import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * One outline (bookmark) item of a PDF document: its title, its children (by the reference of
 * the first child, null for a leaf) and where it leads (a page, or a URI).
 */
public final class Bookmark {
    public final String text;
    /** The reference of the first child item; null when the item has no children. */
    public final PDFRef target;
    /** The destination page (1-based), 0 when the item has no page destination. */
    public final int page;
    /** The destination point on the page in PDF user space, when given. */
    public final int x;
    public final int y;
    /** A URI action's address, else null. */
    public final String uri;

    public Bookmark(String text, PDFRef target, int page, int x, int y, String uri) {
        this.text = text;
        this.target = target;
        this.page = page;
        this.x = x;
        this.y = y;
        this.uri = uri;
    }
}
