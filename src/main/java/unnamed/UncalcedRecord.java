package unnamed;

/** The BIFF8 Uncalced record (sid 0x5E) of a workbook stream. */
public final class UncalcedRecord extends StandardRecord {

    public static final short SID = 0x5E;

    public UncalcedRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
