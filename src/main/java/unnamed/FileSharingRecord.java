package unnamed;

/** The BIFF8 FileSharing record (sid 0x5B) of a workbook stream. */
public final class FileSharingRecord extends StandardRecord {

    public static final short SID = 0x5B;

    public FileSharingRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
