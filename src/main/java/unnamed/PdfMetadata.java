package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;

/**
 * A stream object read from a PDF file: its dictionary and its data, which can be read in order.
 */
public final class PdfMetadata {

    private final PDFDict dict;
    private final byte[] data;
    private int position;

    public PdfMetadata(PDFDict dict, byte[] data) {
        this.dict = dict;
        this.data = data;
    }

    public PDFDict getDict() {
        return dict;
    }

    /** The stream data as it stands in the file (still encoded by its filters). */
    public byte[] getRawData() {
        return data;
    }

    /** Reads up to length bytes of the stream data; returns the count read, or -1 at the end. */
    public int read(byte[] buffer, int offset, int length) {
        if (position >= data.length) {
            return -1;
        }
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
        return count;
    }
}
