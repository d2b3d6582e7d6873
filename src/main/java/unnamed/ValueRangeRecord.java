package unnamed;

/** The BIFF8 ValueRange record (sid 0x101F) of a workbook stream. */
public final class ValueRangeRecord extends StandardRecord {

    public static final short SID = 0x101F;

    public ValueRangeRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
