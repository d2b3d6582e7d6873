package unnamed;

import java.nio.charset.Charset;

/** A .ppt string atom (type 4026): its text in UTF-16LE, as the name of a programmable tag. */
public class CStringRecord extends WritableAtom {

    public static final int TYPE = 4026;

    private String text = "";

    public CStringRecord() {
        super(TYPE);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected byte[] payload() {
        return text.getBytes(Charset.forName("UTF-16LE"));
    }
}
