package unnamed;

/** The BIFF8 TextObject record (sid 0x1B6) of a workbook stream. */
public final class TextObjectRecord extends StandardRecord {

    public static final short SID = 0x1B6;

    public TextObjectRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
