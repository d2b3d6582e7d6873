package unnamed;

/** The BIFF8 Pie record (sid 0x1019) of a workbook stream. */
public final class PieRecord extends StandardRecord {

    public static final short SID = 0x1019;

    public PieRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
