package unnamed;

/** The BIFF8 Gridset record (sid 0x82) of a workbook stream. */
public final class GridsetRecord extends StandardRecord {

    public static final short SID = 0x82;

    public GridsetRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
