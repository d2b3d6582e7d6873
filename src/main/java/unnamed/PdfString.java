package unnamed;

/**
 * A string object read from a PDF file (a literal or hexadecimal string), already decoded to text.
 */
public final class PdfString {

    public final String value;

    public PdfString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
