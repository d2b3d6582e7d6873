package unnamed;

/** The BIFF8 CalcMode record (sid 0xD) of a workbook stream. */
public final class CalcModeRecord extends StandardRecord {

    public static final short SID = 0xD;

    public CalcModeRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
