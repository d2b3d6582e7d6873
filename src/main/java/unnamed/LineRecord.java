package unnamed;

/** The BIFF8 Line record (sid 0x1018) of a workbook stream. */
public final class LineRecord extends StandardRecord {

    public static final short SID = 0x1018;

    public LineRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
