package unnamed;

/** The BIFF8 Array record (sid 0x221) of a workbook stream. */
public final class ArrayRecord extends StandardRecord {

    public static final short SID = 0x221;

    public ArrayRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
