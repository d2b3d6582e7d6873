package unnamed;

/** The BIFF8 WindowTwo record (sid 0x23E) of a workbook stream. */
public final class WindowTwoRecord extends StandardRecord {

    public static final short SID = 0x23E;

    public WindowTwoRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
