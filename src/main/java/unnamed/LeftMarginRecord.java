package unnamed;

/** The BIFF8 LeftMargin record (sid 0x26) of a workbook stream. */
public final class LeftMarginRecord extends StandardRecord {

    public static final short SID = 0x26;

    public LeftMarginRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
