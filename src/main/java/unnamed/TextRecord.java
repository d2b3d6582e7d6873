package unnamed;

/** The BIFF8 Text record (sid 0x1025) of a workbook stream. */
public final class TextRecord extends StandardRecord {

    public static final short SID = 0x1025;

    public TextRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
