package unnamed;

/** The BIFF8 Obj record (sid 0x5D) of a workbook stream. */
public final class ObjRecord extends StandardRecord {

    public static final short SID = 0x5D;

    public ObjRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
