package unnamed;

/** The BIFF8 ChartFRTInfo record (sid 0x850) of a workbook stream. */
public final class ChartFRTInfoRecord extends StandardRecord {

    public static final short SID = 0x850;

    public ChartFRTInfoRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
