package unnamed;

/** The BIFF8 Bar record (sid 0x1017) of a workbook stream. */
public final class BarRecord extends StandardRecord {

    public static final short SID = 0x1017;

    public BarRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
