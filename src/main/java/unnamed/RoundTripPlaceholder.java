package unnamed;

/**
 * The placeholder atom of a .ppt shape: the placement id, the placeholder type id and its size
 * (0 full, 1 half, 2 quarter).
 */
public class RoundTripPlaceholder extends DocumentRecord2 {

    public RoundTripPlaceholder(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    public final int getPlacementId() {
        return data.length >= 4 ? readInt(data, 0) : 0;
    }

    public final int getPlaceholderId() {
        return data.length > 4 ? data[4] & 0xFF : -1;
    }

    public final void setPlaceholderId(byte placeholderId) {
        if (data.length > 4) {
            data[4] = placeholderId;
        }
    }

    public final int getPlaceholderSize() {
        return data.length > 5 ? data[5] & 0xFF : 0;
    }
}
