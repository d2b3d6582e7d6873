package unnamed;

/** The BIFF8 Position record (sid 0x104F) of a workbook stream. */
public final class PositionRecord extends StandardRecord {

    public static final short SID = 0x104F;

    public PositionRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
