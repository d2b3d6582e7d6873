package unnamed;

/** The BIFF8 AxisOptions record (sid 0x1062) of a workbook stream. */
public final class AxisOptionsRecord extends StandardRecord {

    public static final short SID = 0x1062;

    public AxisOptionsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
