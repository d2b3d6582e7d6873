package unnamed;

/**
 * The placeholder atom written into a shape's client data by the .ppt writer: the position of the
 * placeholder on the slide (4 bytes), the placeholder type (1 byte), its size (1 byte) and two
 * bytes of padding.
 */
public class PlaceholderInfoRecord extends DocumentRecord2 {

    private static final int LENGTH = 8;

    public PlaceholderInfoRecord() {
        super(0, PlaceholderShape.PLACEHOLDER_ATOM, new byte[LENGTH], 0, LENGTH);
    }

    /** The placement id of the placeholder (-1 when it has none). */
    public void setPosition(int position) {
        data[0] = (byte) position;
        data[1] = (byte) (position >> 8);
        data[2] = (byte) (position >> 16);
        data[3] = (byte) (position >> 24);
    }

    public int getPosition() {
        return readInt(data, 0);
    }

    /** The placeholder type id. */
    public void setPlaceholderId(byte placeholderId) {
        data[4] = placeholderId;
    }

    public byte getPlaceholderId() {
        return data[4];
    }
}
