package unnamed;

/** The BIFF8 Footer record (sid 0x15) of a workbook stream. */
public final class FooterRecord extends StandardRecord {

    public static final short SID = 0x15;

    public FooterRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
