package unnamed;

/**
 * The text header atom of a .ppt text: the type of the text that follows (0 title, 1 body, 2
 * notes, 4 other, 5 centred body, 6 centred title, 7 half body, 8 quarter body).
 */
public class TextHeaderRecord extends DocumentRecord2 {

    public TextHeaderRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getTextType() {
        return data.length >= 4 ? readInt(data, 0) : 4;
    }
}
