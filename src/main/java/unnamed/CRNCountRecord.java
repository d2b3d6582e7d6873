package unnamed;

/** The BIFF8 CRNCount record (sid 0x59) of a workbook stream. */
public final class CRNCountRecord extends StandardRecord {

    public static final short SID = 0x59;

    public CRNCountRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
