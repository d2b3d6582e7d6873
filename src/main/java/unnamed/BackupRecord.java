package unnamed;

/** The BIFF8 Backup record (sid 0x40) of a workbook stream. */
public final class BackupRecord extends StandardRecord {

    public static final short SID = 0x40;

    public BackupRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
