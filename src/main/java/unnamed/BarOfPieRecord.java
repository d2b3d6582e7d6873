package unnamed;

/** The BIFF8 BarOfPie record (sid 0x1061) of a workbook stream. */
public final class BarOfPieRecord extends StandardRecord {

    public static final short SID = 0x1061;

    public BarOfPieRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
