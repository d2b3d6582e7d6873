package unnamed;

/** The BIFF8 BoolErr record (sid 0x205) of a workbook stream. */
public final class BoolErrRecord extends StandardRecord {

    public static final short SID = 0x205;

    public BoolErrRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
