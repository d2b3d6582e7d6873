package unnamed;

/** The BIFF8 Format record (sid 0x41E) of a workbook stream. */
public final class FormatRecord extends StandardRecord {

    public static final short SID = 0x41E;

    public FormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
