package unnamed;

/** The BIFF8 Font record (sid 0x31) of a workbook stream. */
public final class FontRecord extends StandardRecord {

    public static final short SID = 0x31;

    public FontRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
