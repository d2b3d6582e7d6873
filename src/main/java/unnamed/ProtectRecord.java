package unnamed;

/** The BIFF8 Protect record (sid 0x12) of a workbook stream. */
public final class ProtectRecord extends StandardRecord {

    public static final short SID = 0x12;

    public ProtectRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
