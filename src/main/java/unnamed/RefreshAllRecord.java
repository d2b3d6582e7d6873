package unnamed;

/** The BIFF8 RefreshAll record (sid 0x1B7) of a workbook stream. */
public final class RefreshAllRecord extends StandardRecord {

    public static final short SID = 0x1B7;

    public RefreshAllRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
