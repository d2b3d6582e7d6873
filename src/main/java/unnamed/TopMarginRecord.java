package unnamed;

/** The BIFF8 TopMargin record (sid 0x28) of a workbook stream. */
public final class TopMarginRecord extends StandardRecord {

    public static final short SID = 0x28;

    public TopMarginRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
