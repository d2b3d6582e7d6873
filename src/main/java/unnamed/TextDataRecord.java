package unnamed;

/**
 * The object reference atom the .ppt writer puts into a picture shape's client data: the id of
 * the embedded object the shape shows (4 bytes).
 */
public class TextDataRecord extends DocumentRecord2 {

    /** Record type of the object reference atom. */
    public static final int TYPE = 3009;
    private static final int LENGTH = 4;

    public TextDataRecord() {
        super(0, TYPE, new byte[LENGTH], 0, LENGTH);
    }

    /** Sets the id of the referenced object. */
    public void setValue(int value) {
        data[0] = (byte) value;
        data[1] = (byte) (value >> 8);
        data[2] = (byte) (value >> 16);
        data[3] = (byte) (value >> 24);
    }

    public int getValue() {
        return readInt(data, 0);
    }
}
