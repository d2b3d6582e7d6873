package unnamed;

/** The BIFF8 Scatter record (sid 0x101B) of a workbook stream. */
public final class ScatterRecord extends StandardRecord {

    public static final short SID = 0x101B;

    public ScatterRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
