package unnamed;

/**
 * The environment container of a .ppt document (record type 1010): the font collection and the
 * default text style of the document.
 */
public class EnvironmentRecord extends DocumentRecord2 {

    /** Record type of the environment container. */
    public static final int TYPE = 1010;

    /** Record type of the font collection container. */
    private static final int FONT_COLLECTION = 2005;

    public EnvironmentRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The default text style of the document, or null. */
    public final TextStyleRecord getDefaultTextStyle() {
        DocumentRecord2 record = findChild(TextStyleRecord.TYPE);
        return record instanceof TextStyleRecord ? (TextStyleRecord) record : null;
    }

    /** The font with the index in the font collection, or null. */
    public final FontEntity getFont(int index) {
        DocumentRecord2 fonts = findChild(FONT_COLLECTION);
        if (fonts == null) {
            return null;
        }
        int i = 0;
        for (DocumentRecord2 record : fonts.getRecords()) {
            if (record instanceof FontEntity) {
                if (i == index) {
                    return (FontEntity) record;
                }
                i++;
            }
        }
        return null;
    }
}
