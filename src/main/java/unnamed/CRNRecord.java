package unnamed;

/** The BIFF8 CRN record (sid 0x5A) of a workbook stream. */
public final class CRNRecord extends StandardRecord {

    public static final short SID = 0x5A;

    public CRNRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
