package unnamed;

/** The BIFF8 GelFrame record (sid 0x1066) of a workbook stream. */
public final class GelFrameRecord extends StandardRecord {

    public static final short SID = 0x1066;

    public GelFrameRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
