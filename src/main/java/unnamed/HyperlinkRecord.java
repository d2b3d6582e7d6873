package unnamed;

/** The BIFF8 Hyperlink record (sid 0x1B8) of a workbook stream. */
public final class HyperlinkRecord extends StandardRecord {

    public static final short SID = 0x1B8;

    public HyperlinkRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
