package unnamed;

/** The BIFF8 Precision record (sid 0xE) of a workbook stream. */
public final class PrecisionRecord extends StandardRecord {

    public static final short SID = 0xE;

    public PrecisionRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
