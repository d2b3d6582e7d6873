package unnamed;

/** The BIFF8 Iteration record (sid 0x11) of a workbook stream. */
public final class IterationRecord extends StandardRecord {

    public static final short SID = 0x11;

    public IterationRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
