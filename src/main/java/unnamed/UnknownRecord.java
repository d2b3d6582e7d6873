package unnamed;

/** A record whose sid the reader does not interpret; its data is kept as it was read. */
public final class UnknownRecord extends BiffRecord {

    private final short sid;
    private final byte[] data;

    public UnknownRecord(RecordInputStream in) {
        sid = in.getSid();
        data = in.readRemainder();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public short getSid() {
        return sid;
    }
}
