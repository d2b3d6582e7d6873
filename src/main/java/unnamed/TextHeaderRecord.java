package unnamed;

/**
 * The text header atom of a .ppt text: the type of the text that follows (0 title, 1 body, 2
 * notes, 4 other, 5 centred body, 6 centred title, 7 half body, 8 quarter body).
 */
public class TextHeaderRecord extends DocumentRecord2 {

    public TextHeaderRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** A new text header atom (type 3999) for the .ppt writer; its text type is set with setTextType. */
    public TextHeaderRecord() {
        this(0, org.apache.poi.hslf.record.RecordTypes.TextHeaderAtom.typeID, new byte[4], 0, 4);
    }

    public final void setTextType(int textType) {
        data[0] = (byte) textType;
        data[1] = (byte) (textType >> 8);
        data[2] = (byte) (textType >> 16);
        data[3] = (byte) (textType >> 24);
    }

    public final int getTextType() {
        return data.length >= 4 ? readInt(data, 0) : 4;
    }
}
