package unnamed;

/** The BIFF8 WriteAccess record (sid 0x5C) of a workbook stream. */
public final class WriteAccessRecord extends StandardRecord {

    public static final short SID = 0x5C;

    public WriteAccessRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
