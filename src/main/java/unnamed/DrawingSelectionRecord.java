package unnamed;

/** The BIFF8 DrawingSelection record (sid 0xED) of a workbook stream. */
public final class DrawingSelectionRecord extends StandardRecord {

    public static final short SID = 0xED;

    public DrawingSelectionRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
