package unnamed;

import java.nio.charset.Charset;

/**
 * The characters atom of a .ppt text: a text chars atom (type 4000, UTF-16LE) or, for text that
 * needs no more than 8 bits per character, a text bytes atom (type 4008, ISO-8859-1).
 */
public class TextCharsRecord extends WritableAtom {

    public static final int CHARS_TYPE = 4000;
    public static final int BYTES_TYPE = 4008;

    private String text = "";

    /** A text chars atom. */
    public TextCharsRecord() {
        this(CHARS_TYPE);
    }

    private TextCharsRecord(int type) {
        super(type);
    }

    /** A text bytes atom. */
    public static TextCharsRecord bytesAtom() {
        return new TextCharsRecord(BYTES_TYPE);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected byte[] payload() {
        return text.getBytes(Charset.forName(getRecordType() == BYTES_TYPE ? "ISO-8859-1" : "UTF-16LE"));
    }
}
