package unnamed;

/** The BIFF8 Drawing record (sid 0xEC) of a workbook stream. */
public final class DrawingRecord extends StandardRecord {

    public static final short SID = 0xEC;

    public DrawingRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
