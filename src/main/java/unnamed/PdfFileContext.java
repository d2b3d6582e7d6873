package unnamed;

/**
 * What a save of annotations into an open PDF file needs to know of the file: its objects and
 * cross-reference data, its pages, the length of the file from its header (where the appended
 * update starts; file offsets are counted from the header) and the seed of the file identifier
 * written with the update.
 */
public final class PdfFileContext {
    public final ObjectStore objectStore;
    public final FontRegistry pages;
    /** The file's first identifier (from the trailer's /ID), else its path and size. */
    public final String idSeed;

    public PdfFileContext(FontRegistry session) {
        this.pages = session;
        this.objectStore = session.xref;
        String seed = null;
        Object id = objectStore.trailer != null ? objectStore.trailer.getResolved("/ID") : null;
        if (id instanceof PdfArray2 && ((PdfArray2) id).size() > 0 && ((PdfArray2) id).get(0) instanceof PdfString) {
            seed = ((PdfString) ((PdfArray2) id).get(0)).value;
        }
        if (seed == null) {
            String path = session.getPath();
            seed = path + (path != null ? new java.io.File(path).length() : 0);
        }
        this.idSeed = seed;
    }

    public long getHeaderLength() {
        return new java.io.File(pages.getPath()).length() - pages.getHeaderLength();
    }

    public int getPageCount() {
        return pages.pageCount;
    }
}
