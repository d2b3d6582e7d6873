package unnamed;

/** The BIFF8 ChartLine record (sid 0x101C) of a workbook stream. */
public final class ChartLineRecord extends StandardRecord {

    public static final short SID = 0x101C;

    public ChartLineRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
