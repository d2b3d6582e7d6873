package unnamed;

import com.qo.android.am.pdflib.pdf.AnnotObjWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The in-memory output of the incremental PDF update that {@link AnnotObjWriter} writes: text,
 * numbers and bytes go to {@link #bytes} through {@link #data}; {@link #position} counts the bytes
 * written so far, for the cross-reference offsets.
 */
public final class PdfWriterBuffer {

    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final DataOutputStream data = new DataOutputStream(bytes);
    /** Number of bytes written so far. */
    public int position;

    public PdfWriterBuffer(AnnotObjWriter writer) {
    }

    /** Writes the text, one byte per character. */
    public void write(String text) throws IOException {
        data.writeBytes(text);
        position += text.length();
    }

    /** Writes one byte. */
    public void write(int b) throws IOException {
        data.write(b);
        position += 1;
    }

    public void write(byte[] b) throws IOException {
        data.write(b);
        position += b.length;
    }

    /** Writes the number in decimal. */
    public void writeNumber(long value) throws IOException {
        write(Long.toString(value));
    }
}
