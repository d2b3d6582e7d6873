package unnamed;

/**
 * The font entity atom of a .ppt font collection (record type 4023): the face name, stored as up
 * to 32 UTF-16 characters ended by a zero character, followed by the character set and flags.
 */
public class FontEntity extends DocumentRecord2 {

    /** Record type of the font entity atom. */
    public static final int TYPE = 4023;

    public FontEntity(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final String getFontName() {
        StringBuilder name = new StringBuilder();
        int end = Math.min(64, data.length - 1);
        for (int i = 0; i < end; i += 2) {
            char c = (char) readUShort(data, i);
            if (c == 0) {
                break;
            }
            name.append(c);
        }
        return name.toString();
    }
}
