package unnamed;

/** The BIFF8 PieFormat record (sid 0x100B) of a workbook stream. */
public final class PieFormatRecord extends StandardRecord {

    public static final short SID = 0x100B;

    public PieFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
