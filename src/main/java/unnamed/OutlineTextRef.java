package unnamed;

/**
 * The outline text reference atom of a .ppt shape: the index of the shape's text among the texts
 * of its slide in the slide list.
 */
public class OutlineTextRef extends DocumentRecord2 {

    public OutlineTextRef(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getTextIndex() {
        return data.length >= 4 ? readInt(data, 0) : 0;
    }
}
