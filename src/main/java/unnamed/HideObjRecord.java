package unnamed;

/** The BIFF8 HideObj record (sid 0x8D) of a workbook stream. */
public final class HideObjRecord extends StandardRecord {

    public static final short SID = 0x8D;

    public HideObjRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
