package unnamed;

/** The BIFF8 AxisParent record (sid 0x1041) of a workbook stream. */
public final class AxisParentRecord extends StandardRecord {

    public static final short SID = 0x1041;

    public AxisParentRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
