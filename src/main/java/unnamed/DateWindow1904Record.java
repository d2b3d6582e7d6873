package unnamed;

/** The BIFF8 DateWindow1904 record (sid 0x22) of a workbook stream. */
public final class DateWindow1904Record extends StandardRecord {

    public static final short SID = 0x22;

    public DateWindow1904Record(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
