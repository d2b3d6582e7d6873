package unnamed;

/** The BIFF8 Selection record (sid 0x1D) of a workbook stream. */
public final class SelectionRecord extends StandardRecord {

    public static final short SID = 0x1D;

    public SelectionRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
