package unnamed;

/** The BIFF8 PlotGrowth record (sid 0x1064) of a workbook stream. */
public final class PlotGrowthRecord extends StandardRecord {

    public static final short SID = 0x1064;

    public PlotGrowthRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
