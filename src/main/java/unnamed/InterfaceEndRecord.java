package unnamed;

/** The BIFF8 INTERFACEEND record (sid 0xE2): ends the user interface block of the workbook globals; it has no data. */
public final class InterfaceEndRecord extends BiffRecord {

    public static final short SID = 0xE2;

    /** The reader builds it without reading the stream; the byte is not used. */
    public InterfaceEndRecord(byte unused) {
    }

    @Override
    public short getSid() {
        return SID;
    }
}
