package unnamed;

/** The BIFF8 TextRuns record (sid 0x1050) of a workbook stream. */
public final class TextRunsRecord extends StandardRecord {

    public static final short SID = 0x1050;

    public TextRunsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
