package unnamed;

/** CONTINUE (sid 0x3C): further data of the record before it that did not fit in one record. */
public final class ContinueRecord extends BiffRecord {

    public static final short SID = 0x3C;

    private final byte[] data;

    public ContinueRecord(RecordInputStream in) {
        data = in.readRemainder();
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public short getSid() {
        return SID;
    }
}
