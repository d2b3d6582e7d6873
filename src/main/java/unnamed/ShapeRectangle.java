package unnamed;

/**
 * The colour scheme atom of a .ppt slide or master: its eight scheme colours (background, text,
 * shadow, title text, fill, accent, accent and hyperlink, accent and followed hyperlink), each
 * stored as red, green and blue bytes followed by an unused byte.
 */
public class ShapeRectangle extends DocumentRecord2 {

    /** Record type of the colour scheme atom. */
    public static final int TYPE = 2032;

    public ShapeRectangle(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The stored value of scheme colour index (0..7), in the byte order the file uses. */
    public final int getSchemeColor(int index) {
        int offset = index * 4;
        return data.length >= offset + 4 ? readInt(data, offset) : 0;
    }

    /** Replaces scheme colour index (0..7) with the value, in the byte order the file uses. */
    public final void setSchemeColor(int index, int value) {
        int offset = index * 4;
        if (data.length >= offset + 4) {
            data[offset] = (byte) value;
            data[offset + 1] = (byte) (value >> 8);
            data[offset + 2] = (byte) (value >> 16);
            data[offset + 3] = (byte) (value >> 24);
        }
    }

    /** All eight scheme colours as stored. */
    public final int[] getColors() {
        int[] colors = new int[8];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getSchemeColor(i);
        }
        return colors;
    }
}
