package unnamed;

/** The BIFF8 DVAL record (sid 0x1B2) of a workbook stream. */
public final class DVALRecord extends StandardRecord {

    public static final short SID = 0x1B2;

    public DVALRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
