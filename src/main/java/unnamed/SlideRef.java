package unnamed;

/**
 * The slide persist atom of a .ppt slide list: it starts the text records of one slide (or
 * master, or notes page) in the list and names the persist object of the slide and the slide's
 * identifier.
 */
public class SlideRef extends DocumentRecord2 {

    /** Record type of the slide persist atom. */
    public static final int TYPE = 1011;

    public SlideRef(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The persist id of the slide's container record. */
    public final int getPersistId() {
        return data.length >= 4 ? readInt(data, 0) : 0;
    }

    /** The number of placeholder texts stored in the list for the slide. */
    public final int getPlaceholderTextCount() {
        return data.length >= 12 ? readInt(data, 8) : 0;
    }

    /** The identifier of the slide, as the slide list of the document names it. */
    public final int getSlideId() {
        return data.length >= 16 ? readInt(data, 12) : 0;
    }
}
