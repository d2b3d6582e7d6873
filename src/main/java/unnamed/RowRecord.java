package unnamed;

/** The BIFF8 Row record (sid 0x208) of a workbook stream. */
public final class RowRecord extends StandardRecord {

    public static final short SID = 0x208;

    public RowRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
