package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.qo.android.am.pdflib.pdf.BadCatalogException;
import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.EncryptedException;
import com.qo.android.am.pdflib.pdf.OpenFileException;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The render session of one open PDF document: it opens the file through {@link ObjectStore},
 * reads the page tree (page objects, sizes, rotation), the document information, the outline
 * and the annotations ({@link #document}), converts between page and device coordinates, keeps
 * the page thumbnails and runs page renders for its listener ({@link PdfDocument}).
 * <p>
 * Page content drawing is a plain stand-in for the page renderer: a page is a page of its size
 * in the render colours with its text lines on it (see {@link #getDrawElements(int)}), with the
 * annotations drawn by the annotation code.
 */
public final class FontRegistry {

    public ObjectStore xref;
    public PDFDict catalogDict;
    public int pageCount;
    /** The annotations of the document, loaded per page. */
    public PdfAnnotCollection document;
    /** The interactive form (/AcroForm) of the document, or null. */
    public PdfObjectCollection objects;
    /** The file data an annotation save needs (objects, pages, header length). */
    public PdfFileContext context;
    public RenderState renderState = new RenderState();
    /** The listener of the current render. */
    public PdfDocument renderer;
    /** Set when the document must be re-read at the next refresh. */
    public boolean reloadPending;
    /** The pages the thumbnail strip shows (1-based numbers). */
    public int[] visiblePages = new int[0];
    /** The pixel area of one thumbnail box. */
    public int thumbArea;
    /** Font specifications of the form fields, by font name. */
    public final HashMap<String, WeakReference<FontSpec>> fontSpecRefs = new HashMap<String, WeakReference<FontSpec>>();

    private String path;
    private String password;
    private PDFRef[] pageRefs;
    private PdfPage[] pages;
    private final Hashtable<Integer, Bitmap> thumbnails = new Hashtable<Integer, Bitmap>();
    private final Hashtable<Integer, Vector<AnnotDrawElement>> results = new Hashtable<Integer, Vector<AnnotDrawElement>>();
    private final Hashtable<Integer, PageAnnotations> pageTexts = new Hashtable<Integer, PageAnnotations>();
    private final boolean[] locked = new boolean[1];
    private int lockedPage;
    private int headerOffset;
    private boolean allowComments = true;

    public FontRegistry() {
    }

    /**
     * Opens the PDF file at path. The listener hears status 3 when the pages are known.
     *
     * @throws OpenFileException    the file cannot be read
     * @throws DamagedException     the file's structure cannot be read
     * @throws EncryptedException   the file is encrypted and the password does not open it
     * @throws BadCatalogException  the catalog or page tree is missing
     */
    public void openDocument(String path, String password, StatusListener listener)
            throws OpenFileException, DamagedException, EncryptedException, BadCatalogException {
        this.path = path;
        this.password = password;
        byte[] data;
        try {
            data = readFile(path);
        } catch (IOException e) {
            throw new OpenFileException(e.getMessage());
        }
        // Bytes before "%PDF-" (some generators write a header) shift every offset.
        headerOffset = indexOf(data, "%PDF-");
        if (headerOffset < 0) {
            throw new DamagedException("no PDF header");
        }
        if (headerOffset > 0) {
            byte[] body = new byte[data.length - headerOffset];
            System.arraycopy(data, headerOffset, body, 0, body.length);
            data = body;
        }
        xref = new ObjectStore(data);
        if (xref.encrypted) {
            Object enc = xref.trailer.getResolved("/Encrypt");
            if (enc instanceof PDFDict && !"/Standard".equals(((PDFDict) enc).get("/Filter"))) {
                SecurityHandler.nonStandardSecurity = true;
                throw new EncryptedException();
            }
            // The user password opens the file (an empty one for files that only restrict use).
            if (!xref.authenticate(password != null ? password : "")) {
                throw new EncryptedException();
            }
        }
        Object root = xref.fetch(xref.rootRef);
        if (!(root instanceof PDFDict)) {
            throw new BadCatalogException();
        }
        catalogDict = (PDFDict) root;
        Vector<PDFRef> refs = new Vector<PDFRef>();
        Object pagesRoot = catalogDict.get("/Pages");
        collectPages(pagesRoot, refs, 0);
        if (refs.isEmpty()) {
            throw new BadCatalogException();
        }
        pageRefs = refs.toArray(new PDFRef[refs.size()]);
        pages = new PdfPage[pageRefs.length + 1];
        pageCount = pageRefs.length;
        Object acroForm = catalogDict.getResolved("/AcroForm");
        objects = acroForm instanceof PDFDict ? new PdfObjectCollection(this, (PDFDict) acroForm) : null;
        context = new PdfFileContext(this);
        document = new PdfAnnotCollection(this);
        if (listener != null) {
            listener.onStatus(3, pageCount);
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(1024, file.length()));
            byte[] chunk = new byte[65536];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static int indexOf(byte[] data, String s) {
        int limit = Math.min(data.length - s.length(), 1024);
        for (int i = 0; i <= limit; i++) {
            int k = 0;
            while (k < s.length() && data[i + k] == s.charAt(k)) {
                k++;
            }
            if (k == s.length()) {
                return i;
            }
        }
        return -1;
    }

    /** Walks the page tree in order, collecting the references of the leaf /Page objects. */
    private void collectPages(Object node, Vector<PDFRef> out, int depth) {
        if (!(node instanceof PDFRef) || depth > 64) {
            return;
        }
        Object obj = xref.fetch((PDFRef) node);
        if (!(obj instanceof PDFDict)) {
            return;
        }
        PDFDict dict = (PDFDict) obj;
        Object kids = dict.getResolved("/Kids");
        if ("/Pages".equals(dict.get("/Type")) || (kids instanceof PdfArray2 && !"/Page".equals(dict.get("/Type")))) {
            if (kids instanceof PdfArray2) {
                PdfArray2 a = (PdfArray2) kids;
                for (int i = 0; i < a.size(); i++) {
                    collectPages(a.getRaw(i), out, depth + 1);
                }
            }
        } else {
            out.addElement((PDFRef) node);
        }
    }

    /** The length of the bytes before the "%PDF-" header, which file offsets are counted after. */
    public long getHeaderLength() {
        return headerOffset;
    }

    public String getPath() {
        return path;
    }

    /** Page number 1 to pageCount. */
    public synchronized PdfPage getPage(int page) {
        if (page < 1 || page > pageCount) {
            return null;
        }
        if (pages[page] == null) {
            Object dict = xref.fetch(pageRefs[page - 1]);
            pages[page] = new PdfPage(this, pageRefs[page - 1], dict instanceof PDFDict ? (PDFDict) dict : new PDFDict(xref));
        }
        return pages[page];
    }

    /** The 1-based number of the page an object reference names, 0 when it is no page. */
    public int getPageNumber(PDFRef ref) {
        if (ref == null) {
            return 0;
        }
        for (int i = 0; i < pageRefs.length; i++) {
            if (pageRefs[i].equals(ref)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The page size in device pixels at the given resolution (dots per inch), rotation applied. */
    public PixelPageSize getPageSize(int page, int resX, int resY) {
        PdfPage p = getPage(page);
        if (p == null) {
            return new PixelPageSize(0, 0);
        }
        PdfRect box = p.getVisibleBox();
        int w = Math.round(box.getWidth() * resX / 72f);
        int h = Math.round(box.getHeight() * resY / 72f);
        if (p.info.rotate == 90 || p.info.rotate == 270) {
            return new PixelPageSize(Math.round(box.getHeight() * resX / 72f), Math.round(box.getWidth() * resY / 72f));
        }
        return new PixelPageSize(w, h);
    }

    /** The resolution of device space: page layout and annotation drawing work at 300 dpi. */
    public static final int DEVICE_DPI = 300;

    /**
     * Device point for a point in PDF user space of a page, given in hundredths of a unit as
     * annotations keep their rects and points: device space is the page at
     * {@link #DEVICE_DPI} with the origin at the top left of the page as shown (y grows
     * downwards), rotation applied.
     */
    public XYPoint toDevicePoint(int x, int y, int page) {
        PdfPage p = getPage(page);
        if (p == null) {
            return new XYPoint(x, y);
        }
        float k = DEVICE_DPI / 7200f;
        PdfRect box = p.getVisibleBox();
        float dx = x - box.x1 * 100;
        float dy = box.y2 * 100 - y;
        float w = box.getWidth() * 100;
        float h = box.getHeight() * 100;
        float rx;
        float ry;
        switch (p.info.rotate) {
            case 90:
                rx = h - dy;
                ry = dx;
                break;
            case 180:
                rx = w - dx;
                ry = h - dy;
                break;
            case 270:
                rx = dy;
                ry = w - dx;
                break;
            default:
                rx = dx;
                ry = dy;
                break;
        }
        return new XYPoint(Math.round(rx * k), Math.round(ry * k));
    }

    /** Same as {@link #toDevicePoint(int, int, int)}. */
    public XYPoint toDevice(int x, int y, int page) {
        return toDevicePoint(x, y, page);
    }

    /** The PDF user space point, in hundredths, for a device point (the inverse of {@link #toDevicePoint}). */
    public XYPoint toPagePoint(int x, int y, int page) {
        PdfPage p = getPage(page);
        if (p == null) {
            return new XYPoint(x, y);
        }
        float k = 7200f / DEVICE_DPI;
        float fx = x * k;
        float fy = y * k;
        PdfRect box = p.getVisibleBox();
        float w = box.getWidth() * 100;
        float h = box.getHeight() * 100;
        float dx;
        float dy;
        switch (p.info.rotate) {
            case 90:
                dx = fy;
                dy = h - fx;
                break;
            case 180:
                dx = w - fx;
                dy = h - fy;
                break;
            case 270:
                dx = w - fy;
                dy = fx;
                break;
            default:
                dx = fx;
                dy = fy;
                break;
        }
        return new XYPoint(Math.round(dx + box.x1 * 100), Math.round(box.y2 * 100 - dy));
    }

    /** A document information entry (without the slash, e.g. "Title") as text, or null. */
    public String getInfo(String key) {
        Object v = getInfoObject(key);
        if (v instanceof PdfString) {
            return ((PdfString) v).value;
        }
        return v != null ? v.toString() : null;
    }

    /** A document information entry (without the slash, e.g. "Title") as read, a string as its text, or null. */
    public Object getInfoObject(String key) {
        if (xref == null || xref.trailer == null) {
            return null;
        }
        Object info = xref.trailer.getResolved("/Info");
        if (!(info instanceof PDFDict)) {
            return null;
        }
        Object v = ((PDFDict) info).getResolved("/" + key);
        return v instanceof PdfString ? v.toString() : v;
    }

    /** Whether a page number names a page of the open document. */
    public boolean isPageValid(int page) {
        return page >= 1 && page <= pageCount;
    }

    /** The rotation of a page in degrees (0, 90, 180 or 270). */
    public int getPageRotation(int page) {
        PdfPage p = getPage(page);
        return p != null ? p.info.rotate : 0;
    }

    /** The permission bits of the document (all set for a file without encryption). */
    private int getPermissions() {
        Object enc = xref != null && xref.trailer != null ? xref.trailer.getResolved("/Encrypt") : null;
        if (enc instanceof PDFDict && ((PDFDict) enc).getResolved("/P") instanceof Number) {
            return ((Number) ((PDFDict) enc).getResolved("/P")).intValue();
        }
        return -1;
    }

    /** Whether the document allows printing (permission bit 3). */
    public boolean isPrintable() {
        return xref != null && (getPermissions() & 4) != 0;
    }

    /** Whether the document allows copying its text (permission bit 5). */
    public boolean isCopyable() {
        return xref != null && (getPermissions() & 16) != 0;
    }

    /** Whether the features that need the open document (such as its thumbnail) are off: no document is open. */
    public boolean isFeatureOff() {
        return xref == null || pageCount == 0;
    }

    /** Sets the colours pages are rendered in; what was rendered in the old colours is dropped. */
    public void setRenderState(RenderState state) {
        this.renderState = state;
        results.clear();
        resetThumbnails();
    }

    /** Whether comments may be added: the file is open and not encrypted against changes. */
    public boolean canComment() {
        return xref != null && (getPermissions() & 32) != 0 && allowComments;
    }

    /** Whether the annotations of the document may be edited. */
    public boolean canEditAnnotations() {
        return canComment();
    }

    public void setAllowComments(boolean allow) {
        allowComments = allow;
    }

    // ---- page text ----

    /**
     * The text of a page (read once and kept; with reload set it is read again). Null for a page
     * number out of range.
     */
    public PageAnnotations getPageAnnotations(int page, boolean reload) {
        if (!isPageValid(page)) {
            return null;
        }
        Integer key = Integer.valueOf(page);
        PageAnnotations text = reload ? null : pageTexts.get(key);
        if (text == null) {
            text = new PageAnnotations(this, page);
            pageTexts.put(key, text);
        }
        return text;
    }

    /**
     * The text between two points (device space) of a page: the text lines whose baseline lies
     * between the points' heights, in reading order.
     */
    public String selectText(android.graphics.Point from, android.graphics.Point to, boolean extend, boolean dualPage,
            int options, boolean wholeLines, int page) {
        return selectText(from, to, page, null);
    }

    /** The same, adding the rectangle (device space) of each selected line to rects when given. */
    public String selectText(android.graphics.Point from, android.graphics.Point to, int page, Vector<XYRect> rects) {
        PageAnnotations text = getPageAnnotations(page, false);
        if (text == null) {
            return "";
        }
        int top = Math.min(from.y, to.y);
        int bottom = Math.max(from.y, to.y);
        StringBuilder sb = new StringBuilder();
        for (PageAnnotations.TextLine line : text.getLines()) {
            XYPoint p = toDevicePoint(Math.round(line.x * 100), Math.round(line.y * 100), page);
            int size = Math.round(line.size * DEVICE_DPI / 72f);
            if (p.y >= top && p.y - size <= bottom) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line.text);
                if (rects != null) {
                    // each character half the font size wide, as the page text is laid out
                    XYPoint a = toDevicePoint(Math.round(line.x * 100), Math.round((line.y + line.size) * 100), page);
                    XYPoint b = toDevicePoint(Math.round((line.x + line.text.length() * line.size * 0.5f) * 100),
                            Math.round((line.y - line.size * 0.25f) * 100), page);
                    rects.addElement(new XYRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
                }
            }
        }
        return sb.toString();
    }

    /** The laid-out content blocks of a page's text. */
    public Vector<ContentBlock> getBlocks(int page) {
        PageAnnotations text = getPageAnnotations(page, false);
        return text != null ? text.getBlocks() : new Vector<ContentBlock>();
    }

    // ---- outline ----

    /** The outline items under a parent (null for the top level), in order. */
    public Vector<Bookmark> getOutline(PDFRef first) {
        Vector<Bookmark> items = new Vector<Bookmark>();
        if (xref == null) {
            return items;
        }
        Object ref = first;
        if (ref == null) {
            Object outlines = catalogDict.getResolved("/Outlines");
            if (!(outlines instanceof PDFDict)) {
                return items;
            }
            ref = ((PDFDict) outlines).get("/First");
        }
        java.util.HashSet<String> seen = new java.util.HashSet<String>();
        while (ref instanceof PDFRef && seen.add(ref.toString())) {
            Object o = xref.fetch((PDFRef) ref);
            if (!(o instanceof PDFDict)) {
                break;
            }
            PDFDict item = (PDFDict) o;
            Object title = item.getResolved("/Title");
            String text = title instanceof PdfString ? ((PdfString) title).value : "";
            Object child = item.get("/First");
            int page = 0;
            int x = 0;
            int y = 0;
            String uri = null;
            Object dest = item.getResolved("/Dest");
            Object action = item.getResolved("/A");
            if (dest == null && action instanceof PDFDict) {
                PDFDict a = (PDFDict) action;
                Object s = a.get("/S");
                if ("/GoTo".equals(s)) {
                    dest = a.getResolved("/D");
                } else if ("/URI".equals(s)) {
                    Object u = a.getResolved("/URI");
                    uri = u instanceof PdfString ? ((PdfString) u).value : null;
                }
            }
            dest = resolveDestination(dest);
            if (dest instanceof PdfArray2 && ((PdfArray2) dest).size() > 0) {
                PdfArray2 d = (PdfArray2) dest;
                Object target = d.getRaw(0);
                if (target instanceof PDFRef) {
                    page = getPageNumber((PDFRef) target);
                } else if (target instanceof Integer) {
                    page = ((Integer) target).intValue() + 1;
                }
                if ("/XYZ".equals(d.size() > 1 ? d.get(1) : null)) {
                    x = d.size() > 2 && d.get(2) instanceof Number ? ((Number) d.get(2)).intValue() : 0;
                    y = d.size() > 3 && d.get(3) instanceof Number ? ((Number) d.get(3)).intValue() : 0;
                }
            }
            items.addElement(new Bookmark(text, child instanceof PDFRef ? (PDFRef) child : null, page, x, y, uri));
            ref = item.get("/Next");
        }
        return items;
    }

    /** A named destination (a name or string) looked up in /Dests or the /Names tree. */
    private Object resolveDestination(Object dest) {
        String name = null;
        if (dest instanceof PdfString) {
            name = ((PdfString) dest).value;
        } else if (dest instanceof String && ((String) dest).startsWith("/")) {
            Object dests = catalogDict.getResolved("/Dests");
            if (dests instanceof PDFDict) {
                dest = ((PDFDict) dests).getResolved((String) dest);
            }
        }
        if (name != null) {
            Object names = catalogDict.getResolved("/Names");
            Object tree = names instanceof PDFDict ? ((PDFDict) names).getResolved("/Dests") : null;
            dest = tree instanceof PDFDict ? lookupName((PDFDict) tree, name, 0) : null;
        }
        if (dest instanceof PDFDict) {
            dest = ((PDFDict) dest).getResolved("/D");
        }
        return dest;
    }

    private Object lookupName(PDFDict node, String name, int depth) {
        if (depth > 32) {
            return null;
        }
        Object names = node.getResolved("/Names");
        if (names instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) names;
            for (int i = 0; i + 1 < a.size(); i += 2) {
                Object k = a.get(i);
                if (k instanceof PdfString && name.equals(((PdfString) k).value)) {
                    return a.get(i + 1);
                }
            }
        }
        Object kids = node.getResolved("/Kids");
        if (kids instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) kids;
            for (int i = 0; i < a.size(); i++) {
                Object kid = a.get(i);
                if (kid instanceof PDFDict) {
                    Object found = lookupName((PDFDict) kid, name, depth + 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    // ---- rendering ----

    /** Sets the listener of the renders that follow. */
    public void attach(PdfDocument listener) {
        this.renderer = listener;
    }

    /**
     * Renders a page for the attached listener and reports step 5 when it is done (15 on
     * failure). The content elements of the page are then kept for {@link #getResults(int)}.
     */
    public void render(int page, int scale, int resX, int resY, int zoom, int width, int height,
            boolean inverted, boolean thumbnail, boolean textOnly) {
        PdfDocument listener = this.renderer;
        int step = 5;
        try {
            results.put(Integer.valueOf(page), getDrawElements(page));
        } catch (RuntimeException e) {
            step = 15;
        }
        if (listener != null) {
            listener.onRenderStep(step, page);
        }
    }

    /** The page content elements of the last render of a page. */
    public Vector<AnnotDrawElement> getResults(int page) {
        Vector<AnnotDrawElement> v = results.get(Integer.valueOf(page));
        return v != null ? v : new Vector<AnnotDrawElement>();
    }

    /**
     * The drawing elements of a page's content (device space). This plain stand-in for the page
     * renderer draws the page's text lines (as read by {@link PageAnnotations}) at their places in
     * the render text colour, each character half the font size wide (as find measures it);
     * graphics and images of the content are not drawn.
     */
    public Vector<AnnotDrawElement> getDrawElements(int page) {
        Vector<AnnotDrawElement> elements = new Vector<AnnotDrawElement>();
        PageAnnotations text = getPageAnnotations(page, false);
        if (text == null) {
            return elements;
        }
        for (PageAnnotations.TextLine line : text.getLines()) {
            int size = Math.max(1, Math.round(line.size * DEVICE_DPI / 72f));
            XYPoint start = toDevicePoint(Math.round(line.x * 100), Math.round(line.y * 100), page);
            TextRun run = new TextRun(new com.qo.android.am.pdflib.render.XYRect(start.x, start.y - size, 0, size), null);
            run.color = renderState.textColor;
            for (int i = 0; i < line.text.length(); i++) {
                XYPoint p = toDevicePoint(Math.round((line.x + i * line.size * 0.5f) * 100), Math.round(line.y * 100), page);
                run.addGlyph(line.text.charAt(i), line.text.charAt(i), p.x, p.y);
            }
            XYPoint end = toDevicePoint(Math.round((line.x + line.text.length() * line.size * 0.5f) * 100), Math.round(line.y * 100), page);
            run.setEnd(end.x, start.y);
            elements.addElement(run);
        }
        return elements;
    }

    /** Frees what the last render held. */
    public void release() {
        results.clear();
        renderer = null;
    }

    /** Prepares a page for drawing: its annotations (and form widgets) are loaded. */
    public void prepare(int page) {
        synchronized (locked) {
            lockedPage = page;
            locked[0] = true;
        }
        if (getPage(page) != null && document != null) {
            document.loadPageAnnots(page, objects);
        }
        synchronized (locked) {
            locked[0] = false;
        }
    }

    public boolean isLocked(int page) {
        synchronized (locked) {
            return locked[0] && lockedPage == page;
        }
    }

    /** Whether pages are drawn in inverted (dark) colours. */
    public boolean isInverted(int page) {
        return (renderState.backgroundColor & 0xFFFFFF) < 0x808080;
    }

    /** A finished rendering of the page at the current scale, if one is kept; else null. */
    public Bitmap getBitmap(int page) {
        return null;
    }

    /** Notes the scale a page is laid out at; its kept results no longer fit. */
    public void updatePageSize(int page, int scale, int resolution) {
        results.remove(Integer.valueOf(page));
    }

    /** Re-reads the document when a reload is pending, and drops what was rendered. */
    public void refresh() {
        if (reloadPending && path != null) {
            reloadPending = false;
            ObjectStore oldXref = xref;
            PDFDict oldCatalog = catalogDict;
            PDFRef[] oldPageRefs = pageRefs;
            PdfPage[] oldPages = pages;
            int oldPageCount = pageCount;
            PdfObjectCollection oldObjects = objects;
            PdfFileContext oldContext = context;
            PdfAnnotCollection oldDocument = document;
            int oldHeaderOffset = headerOffset;
            try {
                openDocument(path, password, null);
                pageTexts.clear();
            } catch (Exception e) {
                // The document stays as it was read before.
                xref = oldXref;
                catalogDict = oldCatalog;
                pageRefs = oldPageRefs;
                pages = oldPages;
                pageCount = oldPageCount;
                objects = oldObjects;
                context = oldContext;
                document = oldDocument;
                headerOffset = oldHeaderOffset;
            }
        }
        results.clear();
        resetThumbnails();
    }

    // ---- thumbnails ----

    /** The thumbnail of a page when it has been made, else null. */
    public Bitmap getThumbnail(int page) {
        return thumbnails.get(Integer.valueOf(page));
    }

    public void resetThumbnails() {
        thumbnails.clear();
    }

    /** Makes the thumbnails of the visible pages that are missing, fitted into thumbArea. */
    public void updateThumbnails() {
        int[] pagesToDo;
        synchronized (visiblePages) {
            pagesToDo = visiblePages.clone();
        }
        for (int page : pagesToDo) {
            if (page < 1 || page > pageCount || thumbnails.containsKey(Integer.valueOf(page))) {
                continue;
            }
            PixelPageSize size = getPageSize(page, 72, 72);
            if (size.width <= 0 || size.height <= 0 || thumbArea <= 0) {
                continue;
            }
            double scale = Math.sqrt((double) thumbArea / ((double) size.width * size.height));
            int w = Math.max(1, (int) (size.width * scale));
            int h = Math.max(1, (int) (size.height * scale));
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(b);
            canvas.drawColor(renderState.backgroundColor);
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(0xFF808080);
            canvas.drawRect(0, 0, w - 1, h - 1, border);
            // The page's content, scaled from device space to the thumbnail.
            PixelPageSize device = getPageSize(page, DEVICE_DPI, DEVICE_DPI);
            PageDrawer drawer = new PageDrawer(canvas, new Paint(), b);
            drawer.prepare(w, Math.max(1, device.width), 0, 0, null, renderState);
            for (AnnotDrawElement element : getDrawElements(page)) {
                element.draw(drawer);
            }
            thumbnails.put(Integer.valueOf(page), b);
        }
    }

    // ---- form field fonts ----

    /** The font specification of a form field font, if one is kept. */
    public FontSpec getFontSpec(String name) {
        WeakReference<FontSpec> ref = fontSpecRefs.get(name);
        return ref != null ? ref.get() : null;
    }

    /** Same as {@link #getFontSpec(String)}. */
    public FontSpec findSpec(String name) {
        return getFontSpec(name);
    }
}
