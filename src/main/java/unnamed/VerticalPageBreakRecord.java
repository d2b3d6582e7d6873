package unnamed;

/** The BIFF8 VerticalPageBreak record (sid 0x1A) of a workbook stream. */
public final class VerticalPageBreakRecord extends StandardRecord {

    public static final short SID = 0x1A;

    public VerticalPageBreakRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
