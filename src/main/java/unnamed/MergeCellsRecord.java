package unnamed;

/** The BIFF8 MergeCells record (sid 0xE5) of a workbook stream. */
public final class MergeCellsRecord extends StandardRecord {

    public static final short SID = 0xE5;

    public MergeCellsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
