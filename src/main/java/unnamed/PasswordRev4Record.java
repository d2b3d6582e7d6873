package unnamed;

/** The BIFF8 PasswordRev4 record (sid 0x1BC) of a workbook stream. */
public final class PasswordRev4Record extends StandardRecord {

    public static final short SID = 0x1BC;

    public PasswordRev4Record(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
