package unnamed;

/** The BIFF8 SeriesToChartGroup record (sid 0x1045) of a workbook stream. */
public final class SeriesToChartGroupRecord extends StandardRecord {

    public static final short SID = 0x1045;

    public SeriesToChartGroupRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
