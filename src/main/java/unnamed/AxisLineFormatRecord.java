package unnamed;

/** The BIFF8 AxisLineFormat record (sid 0x1021) of a workbook stream. */
public final class AxisLineFormatRecord extends StandardRecord {

    public static final short SID = 0x1021;

    public AxisLineFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
