package unnamed;

/** The BIFF8 CFRule record (sid 0x1B1) of a workbook stream. */
public final class CFRuleRecord extends StandardRecord {

    public static final short SID = 0x1B1;

    public CFRuleRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
