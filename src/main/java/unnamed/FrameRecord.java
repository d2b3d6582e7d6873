package unnamed;

/** The BIFF8 Frame record (sid 0x1032) of a workbook stream. */
public final class FrameRecord extends StandardRecord {

    public static final short SID = 0x1032;

    public FrameRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
