package unnamed;

/** The BIFF8 Table record (sid 0x236) of a workbook stream. */
public final class TableRecord extends StandardRecord {

    public static final short SID = 0x236;

    public TableRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
