package unnamed;

/**
 * The embedded object reference atom of a .ppt shape: the id of the OLE object the shape shows.
 */
public class OEShape extends DocumentRecord2 {

    public OEShape(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getObjectId() {
        return data.length >= 4 ? readInt(data, 0) : 0;
    }
}
