package unnamed;

/** The BIFF8 ColumnInfo record (sid 0x7D) of a workbook stream. */
public final class ColumnInfoRecord extends StandardRecord {

    public static final short SID = 0x7D;

    public ColumnInfoRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
