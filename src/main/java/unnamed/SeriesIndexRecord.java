package unnamed;

/** The BIFF8 SeriesIndex record (sid 0x1065) of a workbook stream. */
public final class SeriesIndexRecord extends StandardRecord {

    public static final short SID = 0x1065;

    public SeriesIndexRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
