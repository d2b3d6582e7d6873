package unnamed;

/** The BIFF8 AxisUsed record (sid 0x1046) of a workbook stream. */
public final class AxisUsedRecord extends StandardRecord {

    public static final short SID = 0x1046;

    public AxisUsedRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
