package unnamed;

/** The BIFF8 ChartFormat record (sid 0x1014) of a workbook stream. */
public final class ChartFormatRecord extends StandardRecord {

    public static final short SID = 0x1014;

    public ChartFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
