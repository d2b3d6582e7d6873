package unnamed;

/** The BIFF8 AttachedLabel record (sid 0x100C) of a workbook stream. */
public final class AttachedLabelRecord extends StandardRecord {

    public static final short SID = 0x100C;

    public AttachedLabelRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
