package unnamed;

/** The BIFF8 Pane record (sid 0x41) of a workbook stream. */
public final class PaneRecord extends StandardRecord {

    public static final short SID = 0x41;

    public PaneRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
