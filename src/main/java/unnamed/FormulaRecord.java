package unnamed;

/** The BIFF8 Formula record (sid 0x6) of a workbook stream. */
public final class FormulaRecord extends StandardRecord {

    public static final short SID = 0x6;

    public FormulaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
