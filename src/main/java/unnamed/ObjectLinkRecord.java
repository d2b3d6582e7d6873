package unnamed;

/** The BIFF8 ObjectLink record (sid 0x1027) of a workbook stream. */
public final class ObjectLinkRecord extends StandardRecord {

    public static final short SID = 0x1027;

    public ObjectLinkRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
