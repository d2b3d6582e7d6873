package unnamed;

/** EOF (sid 0x0A): ends a substream (the workbook globals or one sheet); it has no data. */
public final class EOFRecord extends BiffRecord {

    public static final short SID = 0x0A;

    /** The reader builds it without reading the stream; the byte is not used. */
    public EOFRecord(byte unused) {
    }

    @Override
    public short getSid() {
        return SID;
    }
}
