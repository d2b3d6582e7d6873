package unnamed;

/** The BIFF8 LineFormat record (sid 0x1007) of a workbook stream. */
public final class LineFormatRecord extends StandardRecord {

    public static final short SID = 0x1007;

    public LineFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
