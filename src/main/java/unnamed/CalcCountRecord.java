package unnamed;

/** The BIFF8 CalcCount record (sid 0xC) of a workbook stream. */
public final class CalcCountRecord extends StandardRecord {

    public static final short SID = 0xC;

    public CalcCountRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
