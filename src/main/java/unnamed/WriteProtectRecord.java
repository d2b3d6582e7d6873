package unnamed;

/** The BIFF8 WRITEPROT record (sid 0x86): marks the workbook as to be opened read-only by recommendation; it has no data. */
public final class WriteProtectRecord extends BiffRecord {

    public static final short SID = 0x86;

    /** The reader builds it without reading the stream; the byte is not used. */
    public WriteProtectRecord(byte unused) {
    }

    @Override
    public short getSid() {
        return SID;
    }
}
