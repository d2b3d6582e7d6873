package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * A font of a PDF file as form field appearances use it: its names, widths (per code, in
 * thousandths of an em, from /Widths or, for the standard fonts, measured with the matching
 * system typeface), bounding box, ascent, matrix, encoding and embedded font file.
 */
public class FontProgram {
    /** The resource name without the slash (e.g. "Helv"). */
    public String fontName;
    /** The /BaseFont name without the slash (e.g. "Helvetica"). */
    public String baseName;
    public float bboxHeight;
    /** For each code of the font's encoding, the code with the same glyph in the source encoding. */
    public int[] codeMap;
    /** The embedded font program stream, or null. */
    public Object fontFile;
    /** Width of each code 0 to 255 in thousandths of an em. */
    public float[] widths = new float[256];
    /** Height of each code 0 to 255 in thousandths of an em (the glyph box height). */
    public float[] heights = new float[256];

    /** The /Flags of the font descriptor (32 text font, 4 symbolic). */
    protected int descriptorFlags = 32;
    private PDFRef ref;
    private int status;
    private float ascent;
    private float averageWidth;
    private float[] bbox = {0, -200, 1000, 800};
    private float[] matrix = {0.001f, 0, 0, 0.001f, 0, 0};
    private final GlyphMap glyphMap = new GlyphMap();

    /**
     * Reads a font dictionary (null for a font known only by name). name is the resource name
     * with its slash.
     */
    public static FontProgram create(ObjectStore xref, String name, PDFRef ref, PDFDict dict) {
        boolean composite = dict != null && "/Type0".equals(dict.getResolved("/Subtype"));
        FontProgram p = composite ? new FontProgram() : new SimpleFontProgram();
        p.fontName = name != null && name.startsWith("/") ? name.substring(1) : name;
        p.ref = ref;
        p.baseName = p.fontName;
        if (dict != null) {
            Object base = dict.getResolved("/BaseFont");
            if (base instanceof String) {
                p.baseName = ((String) base).substring(1);
            }
            p.readWidths(dict);
            p.readDescriptor(dict.getResolved("/FontDescriptor"));
            p.readEncoding(dict.getResolved("/Encoding"));
            Object m = dict.getResolved("/FontMatrix");
            if (m instanceof PdfArray2 && ((PdfArray2) m).size() == 6) {
                for (int i = 0; i < 6; i++) {
                    Object v = ((PdfArray2) m).get(i);
                    p.matrix[i] = v instanceof Number ? ((Number) v).floatValue() : p.matrix[i];
                }
            }
        }
        if (p instanceof SimpleFontProgram) {
            ((SimpleFontProgram) p).readEncodingNames(dict);
        }
        if (!p.hasWidths()) {
            p.measureStandardWidths();
        }
        p.bboxHeight = p.bbox[3] - p.bbox[1];
        float total = 0;
        int count = 0;
        for (int c = 32; c < 127; c++) {
            if (p.widths[c] > 0) {
                total += p.widths[c];
                count++;
            }
        }
        if (p.averageWidth == 0 && count > 0) {
            p.averageWidth = total / count;
        }
        return p;
    }

    private boolean hasWidths() {
        for (float w : widths) {
            if (w > 0) {
                return true;
            }
        }
        return false;
    }

    private void readWidths(PDFDict dict) {
        Object first = dict.getResolved("/FirstChar");
        Object w = dict.getResolved("/Widths");
        if (first instanceof Number && w instanceof PdfArray2) {
            int fc = ((Number) first).intValue();
            PdfArray2 a = (PdfArray2) w;
            for (int i = 0; i < a.size() && fc + i < 256; i++) {
                Object v = a.get(i);
                if (fc + i >= 0 && v instanceof Number) {
                    widths[fc + i] = ((Number) v).floatValue();
                }
            }
        }
    }

    private void readDescriptor(Object d) {
        if (!(d instanceof PDFDict)) {
            return;
        }
        PDFDict fd = (PDFDict) d;
        Object a = fd.getResolved("/Ascent");
        if (a instanceof Number) {
            ascent = ((Number) a).floatValue();
        }
        Object avg = fd.getResolved("/AvgWidth");
        if (avg instanceof Number) {
            averageWidth = ((Number) avg).floatValue();
        }
        Object box = fd.getResolved("/FontBBox");
        if (box instanceof PdfArray2 && ((PdfArray2) box).size() == 4) {
            for (int i = 0; i < 4; i++) {
                Object v = ((PdfArray2) box).get(i);
                bbox[i] = v instanceof Number ? ((Number) v).floatValue() : bbox[i];
            }
        }
        Object flags = fd.getResolved("/Flags");
        if (flags instanceof Number) {
            descriptorFlags = ((Number) flags).intValue();
        }
        Object missing = fd.getResolved("/MissingWidth");
        if (missing instanceof Number) {
            for (int i = 0; i < 256; i++) {
                if (widths[i] == 0) {
                    widths[i] = ((Number) missing).floatValue();
                }
            }
        }
        for (String key : new String[] {"/FontFile", "/FontFile2", "/FontFile3"}) {
            Object f = fd.getResolved(key);
            if (f != null) {
                fontFile = f;
                break;
            }
        }
        for (int i = 0; i < 256; i++) {
            heights[i] = bbox[3] - bbox[1];
        }
    }

    private void readEncoding(Object enc) {
        if (!(enc instanceof PDFDict)) {
            return;
        }
        Object diffs = ((PDFDict) enc).getResolved("/Differences");
        if (diffs instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) diffs;
            int code = 0;
            for (int i = 0; i < a.size(); i++) {
                Object v = a.get(i);
                if (v instanceof Number) {
                    code = ((Number) v).intValue();
                } else if (v instanceof String) {
                    glyphMap.setGlyphName(code++, ((String) v).substring(1));
                }
            }
        }
    }

    /** Widths of a standard font measured with the matching system typeface. */
    private void measureStandardWidths() {
        String n = baseName != null ? baseName : "";
        Typeface family = n.startsWith("Courier") || n.startsWith("Cour") ? Typeface.MONOSPACE
                : n.startsWith("Times") || n.startsWith("TiRo") ? Typeface.SERIF : Typeface.SANS_SERIF;
        boolean bold = n.contains("Bold") || n.endsWith("Bo") || n.endsWith("BI");
        boolean italic = n.contains("Italic") || n.contains("Oblique") || n.endsWith("It") || n.endsWith("BI");
        int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(family, style));
        paint.setTextSize(1000f);
        for (int c = 32; c < 256; c++) {
            widths[c] = paint.measureText(String.valueOf((char) c));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        ascent = -fm.ascent;
        bbox = new float[] {0, fm.descent > 0 ? -fm.descent : fm.descent, 1000, -fm.ascent};
        for (int i = 0; i < 256; i++) {
            heights[i] = bbox[3] - bbox[1];
        }
    }

    public String getBaseFont() {
        return baseName != null ? baseName : "";
    }

    public PDFRef getRef() {
        return ref;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getAscent() {
        return ascent;
    }

    /** The average glyph width in thousandths of an em, 0 when unknown. */
    public float getAverageWidth() {
        return averageWidth;
    }

    public float[] getBBox() {
        return bbox;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public GlyphMap getGlyphMap() {
        return glyphMap;
    }

    public boolean isEmbedded() {
        return fontFile != null;
    }

    /** The widths of codes at a size (the result is in the size's units). */
    public void getWidths(char[] codes, int len, int size, float[] out) {
        for (int i = 0; i < len; i++) {
            int c = codes[i] & 0xFF;
            out[i] = widths[c] * size / 1000f;
        }
    }

    /** Same as {@link #getWidths(char[], int, int, float[])}, for a font height. */
    public void measureChars(char[] codes, int len, int fontHeight, float[] out) {
        getWidths(codes, len, fontHeight, out);
    }
}
