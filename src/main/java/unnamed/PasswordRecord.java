package unnamed;

/** The BIFF8 Password record (sid 0x13) of a workbook stream. */
public final class PasswordRecord extends StandardRecord {

    public static final short SID = 0x13;

    public PasswordRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
