package unnamed;

/** The BIFF8 BottomMargin record (sid 0x29) of a workbook stream. */
public final class BottomMarginRecord extends StandardRecord {

    public static final short SID = 0x29;

    public BottomMarginRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
