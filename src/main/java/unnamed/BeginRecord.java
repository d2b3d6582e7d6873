package unnamed;

/** The BIFF8 BEGIN record (sid 0x1033): opens a block of chart records; it has no data. */
public final class BeginRecord extends BiffRecord {

    public static final short SID = 0x1033;

    /** The reader builds it without reading the stream; the byte is not used. */
    public BeginRecord(byte unused) {
    }

    @Override
    public short getSid() {
        return SID;
    }
}
