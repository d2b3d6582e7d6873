package unnamed;

/** The BIFF8 ProtectionRev4 record (sid 0x1AF) of a workbook stream. */
public final class ProtectionRev4Record extends StandardRecord {

    public static final short SID = 0x1AF;

    public ProtectionRev4Record(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
