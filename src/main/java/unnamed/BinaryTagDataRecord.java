package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The data of a binary programmable tag (type 5003); for the "___PPT9" tag, the 2000-format
 * text style atom of a text.
 */
public class BinaryTagDataRecord extends WritableAtom {

    public static final int TYPE = 5003;

    private TextIndexList textIndex;

    public BinaryTagDataRecord() {
        super(TYPE);
    }

    public void setTextIndex(TextIndexList textIndex) {
        this.textIndex = textIndex;
    }

    @Override
    protected byte[] payload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (textIndex != null) {
            try {
                textIndex.writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toByteArray();
    }
}
