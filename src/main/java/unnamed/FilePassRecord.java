package unnamed;

/** The BIFF8 FilePass record (sid 0x2F) of a workbook stream. */
public final class FilePassRecord extends StandardRecord {

    public static final short SID = 0x2F;

    public FilePassRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
