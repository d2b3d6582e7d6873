package unnamed;

/** The BIFF8 ObjectProtect record (sid 0x63) of a workbook stream. */
public final class ObjectProtectRecord extends StandardRecord {

    public static final short SID = 0x63;

    public ObjectProtectRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
