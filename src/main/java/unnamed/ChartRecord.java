package unnamed;

/** The BIFF8 Chart record (sid 0x1002) of a workbook stream. */
public final class ChartRecord extends StandardRecord {

    public static final short SID = 0x1002;

    public ChartRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
