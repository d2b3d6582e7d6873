package unnamed;

/** The BIFF8 END record (sid 0x1034): closes a block of chart records opened by BEGIN; it has no data. */
public final class EndRecord extends BiffRecord {

    public static final short SID = 0x1034;

    /** The reader builds it without reading the stream; the byte is not used. */
    public EndRecord(byte unused) {
    }

    @Override
    public short getSid() {
        return SID;
    }
}
