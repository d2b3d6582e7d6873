package unnamed;

/**
 * The BIFF8 chart Axis record (sid 0x101D) of a workbook stream. (The name AxisRecord is taken
 * by the chart model's pie slice format.)
 */
public final class ChartAxisRecord extends StandardRecord {

    public static final short SID = 0x101D;

    public ChartAxisRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
