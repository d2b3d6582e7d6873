package unnamed;

/** The BIFF8 String record (sid 0x207) of a workbook stream. */
public final class StringRecord extends StandardRecord {

    public static final short SID = 0x207;

    public StringRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
