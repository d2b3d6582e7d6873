package unnamed;

import com.qo.android.am.pdflib.pdf.PDFRef;

/**
 * A rectangle read from a PDF file (a page box such as /MediaBox), in default user space units:
 * lower-left and upper-right corners, normalised so that x1 <= x2 and y1 <= y2.
 */
public final class PdfRect {
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;

    public PdfRect(float x1, float y1, float x2, float y2) {
        this.x1 = Math.min(x1, x2);
        this.y1 = Math.min(y1, y2);
        this.x2 = Math.max(x1, x2);
        this.y2 = Math.max(y1, y2);
    }

    /** The rectangle a PDF array of four numbers gives, or null for anything else. */
    public static PdfRect fromObject(Object value, ObjectStore xref) {
        if (value instanceof PDFRef && xref != null) {
            value = xref.fetch((PDFRef) value);
        }
        if (!(value instanceof PdfArray2) || ((PdfArray2) value).size() < 4) {
            return null;
        }
        PdfArray2 a = (PdfArray2) value;
        float[] v = new float[4];
        for (int i = 0; i < 4; i++) {
            Object o = a.get(i);
            if (!(o instanceof Number)) {
                return null;
            }
            v[i] = ((Number) o).floatValue();
        }
        return new PdfRect(v[0], v[1], v[2], v[3]);
    }

    public float getWidth() {
        return x2 - x1;
    }

    public float getHeight() {
        return y2 - y1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PdfRect)) {
            return false;
        }
        PdfRect r = (PdfRect) o;
        return r.x1 == x1 && r.y1 == y1 && r.x2 == x2 && r.y2 == y2;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x1) * 31 + Float.floatToIntBits(y2);
    }

    /** PDF array syntax, e.g. "[0 0 612 792]". */
    @Override
    public String toString() {
        return "[" + fmt(x1) + " " + fmt(y1) + " " + fmt(x2) + " " + fmt(y2) + "]";
    }

    private static String fmt(float f) {
        return f == (int) f ? Integer.toString((int) f) : Float.toString(f);
    }
}
