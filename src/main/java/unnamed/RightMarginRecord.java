package unnamed;

/** The BIFF8 RightMargin record (sid 0x27) of a workbook stream. */
public final class RightMarginRecord extends StandardRecord {

    public static final short SID = 0x27;

    public RightMarginRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
