package unnamed;

/** The BIFF8 Codepage record (sid 0x42) of a workbook stream. */
public final class CodepageRecord extends StandardRecord {

    public static final short SID = 0x42;

    public CodepageRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
