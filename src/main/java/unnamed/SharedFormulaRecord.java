package unnamed;

/** The BIFF8 SharedFormula record (sid 0x4BC) of a workbook stream. */
public final class SharedFormulaRecord extends StandardRecord {

    public static final short SID = 0x4BC;

    public SharedFormulaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
