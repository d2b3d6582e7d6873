package unnamed;

/** The BIFF8 FontIndex record (sid 0x1026) of a workbook stream. */
public final class FontIndexRecord extends StandardRecord {

    public static final short SID = 0x1026;

    public FontIndexRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
