package unnamed;

/** The BIFF8 RecalcId record (sid 0x1C1) of a workbook stream. */
public final class RecalcIdRecord extends StandardRecord {

    public static final short SID = 0x1C1;

    public RecalcIdRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
