package unnamed;

/** The BIFF8 RefMode record (sid 0xF) of a workbook stream. */
public final class RefModeRecord extends StandardRecord {

    public static final short SID = 0xF;

    public RefModeRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
