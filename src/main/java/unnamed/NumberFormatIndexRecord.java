package unnamed;

/** The BIFF8 NumberFormatIndex record (sid 0x104E) of a workbook stream. */
public final class NumberFormatIndexRecord extends StandardRecord {

    public static final short SID = 0x104E;

    public NumberFormatIndexRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
