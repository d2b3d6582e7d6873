package unnamed;

/**
 * The header and footer placeholder atom kept for the round trip in a .ppt shape: the
 * placeholder type id of a date, slide number, header or footer placeholder.
 */
public class RoundTripHFPlaceholder extends DocumentRecord2 {

    public RoundTripHFPlaceholder(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** A new atom (for the .ppt writer) holding the placeholder type id. */
    public RoundTripHFPlaceholder(int placeholderId) {
        this(0, org.apache.poi.hslf.record.RecordTypes.RoundTripHFPlaceholder12.typeID,
                new byte[] { (byte) placeholderId, 0, 0, 0 }, 0, 4);
    }

    public final int getPlaceholderId() {
        return data.length > 0 ? data[0] & 0xFF : -1;
    }
}
