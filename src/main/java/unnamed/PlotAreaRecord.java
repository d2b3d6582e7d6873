package unnamed;

/** The BIFF8 PlotArea record (sid 0x1035) of a workbook stream. */
public final class PlotAreaRecord extends StandardRecord {

    public static final short SID = 0x1035;

    public PlotAreaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
