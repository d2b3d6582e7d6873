package unnamed;

/**
 * The header and footer placeholder atom kept for the round trip in a .ppt shape: the
 * placeholder type id of a date, slide number, header or footer placeholder.
 */
public class RoundTripHFPlaceholder extends DocumentRecord2 {

    public RoundTripHFPlaceholder(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getPlaceholderId() {
        return data.length > 0 ? data[0] & 0xFF : -1;
    }
}
