package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A PDF object as it is written back to a file (when annotations or form fields are saved):
 * each kind writes its own syntax. {@link #wrap(Object)} turns an object read from the file into
 * its writable form.
 */
public abstract class FontResource {

    /** The object as it was read from the file (null for one made for writing). */
    public final Object raw;

    protected FontResource(Object value) {
        this.raw = value;
    }

    /** Writes the object in PDF syntax; the writer encrypts strings and streams if needed. */
    public abstract void writeTo(DataOutput out, PdfStringWriter writer) throws IOException;

    /**
     * The writable form of an object read from a PDF file: dictionaries, arrays, streams,
     * references, numbers, booleans, names ("/Name" strings) and strings. Null stays null.
     */
    public static FontResource wrap(Object value) {
        if (value == null || value instanceof FontResource) {
            return (FontResource) value;
        }
        if (value instanceof PDFDict) {
            return new PdfAcroForm(value);
        }
        if (value instanceof PdfArray2) {
            return new PdfArray(value);
        }
        if (value instanceof PdfMetadata) {
            return new PdfStream(value);
        }
        if (value instanceof PDFRef) {
            return new PdfIndirectRef(value);
        }
        if (value instanceof Integer || value instanceof Long) {
            return new PdfNumber(value);
        }
        if (value instanceof Float || value instanceof Double) {
            return new PdfReal(value);
        }
        if (value instanceof Boolean) {
            return new PdfBoolean(((Boolean) value).booleanValue());
        }
        if (value instanceof String && ((String) value).startsWith("/")) {
            return new PdfName(value);
        }
        if (value instanceof String || value instanceof PdfString) {
            return new PdfTextObject(value);
        }
        throw new IllegalArgumentException("Not a PDF object: " + value.getClass().getName());
    }
}
