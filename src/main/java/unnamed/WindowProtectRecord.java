package unnamed;

/** The BIFF8 WindowProtect record (sid 0x19) of a workbook stream. */
public final class WindowProtectRecord extends StandardRecord {

    public static final short SID = 0x19;

    public WindowProtectRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
