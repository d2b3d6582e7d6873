package unnamed;

/** The BIFF8 UseSelFS record (sid 0x160) of a workbook stream. */
public final class UseSelFSRecord extends StandardRecord {

    public static final short SID = 0x160;

    public UseSelFSRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
