package unnamed;

/** The BIFF8 HorizontalPageBreak record (sid 0x1B) of a workbook stream. */
public final class HorizontalPageBreakRecord extends StandardRecord {

    public static final short SID = 0x1B;

    public HorizontalPageBreakRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
