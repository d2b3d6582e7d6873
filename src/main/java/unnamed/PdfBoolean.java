/*
 * Holds one boolean and writes it into a PDF file as a keyword; toString gives the same text.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A boolean PDF object as written back to a file.
 */
public final class PdfBoolean extends FontResource {

    private final boolean value;

    public PdfBoolean(boolean value) {
        super(null);
        this.value = value;
    }

    @Override
    public void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        // PDF writes booleans as bare lowercase keywords, with no delimiters around them.
        out.writeBytes(value ? "true" : "false");
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }
}
