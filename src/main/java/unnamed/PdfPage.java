package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * One page of an open PDF document: its object, its content and annotation entries, and the
 * attributes (boxes, rotation, resources ...) it has itself or inherits from the page tree.
 */
public final class PdfPage {

    /** The page attributes that a saved copy of the page object writes back. */
    public static final class Info {
        public PDFRef parent;
        public String lastModified;
        public int rotate;
        public PdfRect mediaBox;
        public PdfRect cropBox;
        public PdfRect bleedBox;
        public PdfRect trimBox;
        public PdfRect artBox;
        /** True when the page has no resources of its own or inherited. */
        public boolean skipResources;
        public PDFRef resourcesRef;
        public PDFDict resources;
        public int structParents = -1;
        public String tabs;
        public Object boxColorInfo;
        public Object group;
        public Object pieceInfo;
        public PdfMetadata metadata;
    }

    public final FontRegistry catalog;
    public final PDFRef objRef;
    public final PDFDict dict;
    /** The /Contents entry as it stands (a reference or an array of references). */
    public final Object contents;
    /** The /Annots entry as it stands (a reference to an array, or the array itself). */
    public Object annotsRef;
    public final PdfAnnotFieldList annotFields;
    public final PdfAnnotFieldList fieldList;
    public final Info info = new Info();

    /**
     * Reads a page object. The inherited attributes (/Resources, /MediaBox, /CropBox, /Rotate)
     * are looked up along the /Parent chain.
     */
    public PdfPage(FontRegistry catalog, PDFRef objRef, PDFDict dict) {
        this.catalog = catalog;
        this.objRef = objRef;
        this.dict = dict;
        ObjectStore xref = catalog.xref;
        this.contents = dict.get("/Contents");
        this.annotsRef = dict.get("/Annots");
        Object annots = xref.resolve(annotsRef);
        this.annotFields = annots instanceof PdfArray2 ? new PdfAnnotFieldList((PdfArray2) annots) : null;
        this.fieldList = annotFields;

        Object parent = dict.get("/Parent");
        info.parent = parent instanceof PDFRef ? (PDFRef) parent : null;
        Object lm = dict.get("/LastModified");
        info.lastModified = lm instanceof PdfString ? "(" + ((PdfString) lm).value + ")" : null;
        Object rotate = inherited("/Rotate");
        info.rotate = rotate instanceof Number ? ((((Number) rotate).intValue() % 360) + 360) % 360 : 0;
        info.mediaBox = PdfRect.fromObject(inherited("/MediaBox"), xref);
        if (info.mediaBox == null) {
            // US Letter, the default of PDF readers for a page without a media box.
            info.mediaBox = new PdfRect(0, 0, 612, 792);
        }
        info.cropBox = PdfRect.fromObject(inherited("/CropBox"), xref);
        info.bleedBox = PdfRect.fromObject(dict.get("/BleedBox"), xref);
        info.trimBox = PdfRect.fromObject(dict.get("/TrimBox"), xref);
        info.artBox = PdfRect.fromObject(dict.get("/ArtBox"), xref);
        Object res = rawInherited("/Resources");
        if (res instanceof PDFRef) {
            info.resourcesRef = (PDFRef) res;
        } else if (res instanceof PDFDict) {
            info.resources = (PDFDict) res;
        }
        info.skipResources = res == null;
        Object sp = dict.get("/StructParents");
        info.structParents = sp instanceof Integer ? ((Integer) sp).intValue() : -1;
        Object tabs = dict.get("/Tabs");
        info.tabs = tabs instanceof String ? (String) tabs : null;
        info.boxColorInfo = dict.get("/BoxColorInfo");
        info.group = dict.get("/Group");
        info.pieceInfo = dict.get("/PieceInfo");
        Object md = dict.getResolved("/Metadata");
        info.metadata = md instanceof PdfMetadata ? (PdfMetadata) md : null;
    }

    private Object rawInherited(String key) {
        PDFDict node = dict;
        for (int depth = 0; node != null && depth < 64; depth++) {
            Object v = node.get(key);
            if (v != null) {
                return v;
            }
            Object p = node.getResolved("/Parent");
            node = p instanceof PDFDict ? (PDFDict) p : null;
        }
        return null;
    }

    private Object inherited(String key) {
        return catalog.xref.resolve(rawInherited(key));
    }

    /** The page's resources (its own or inherited), resolved; an empty dictionary when it has none. */
    public PDFDict getResources() {
        if (info.resources != null) {
            return info.resources;
        }
        Object r = catalog.xref.resolve(info.resourcesRef);
        return r instanceof PDFDict ? (PDFDict) r : new PDFDict(catalog.xref);
    }

    /** The /Annots array (resolved), or null when the page has none. */
    public Object getAnnots() {
        return catalog.xref.resolve(annotsRef);
    }

    /** The box the page is shown in: the crop box, else the media box. */
    public PdfRect getVisibleBox() {
        return info.cropBox != null ? info.cropBox : info.mediaBox;
    }

    /** The decoded content stream data of the page (all streams of a /Contents array joined). */
    public byte[] getContentData() {
        ObjectStore xref = catalog.xref;
        Object c = xref.resolve(contents);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        if (c instanceof PdfMetadata) {
            byte[] d = xref.decodeStream((PdfMetadata) c);
            out.write(d, 0, d.length);
        } else if (c instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) c;
            for (int i = 0; i < a.size(); i++) {
                Object s = a.get(i);
                if (s instanceof PdfMetadata) {
                    byte[] d = xref.decodeStream((PdfMetadata) s);
                    out.write(d, 0, d.length);
                    out.write('\n');
                }
            }
        }
        return out.toByteArray();
    }
}
