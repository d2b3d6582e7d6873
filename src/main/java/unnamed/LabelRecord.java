package unnamed;

/** The BIFF8 Label record (sid 0x204) of a workbook stream. */
public final class LabelRecord extends StandardRecord {

    public static final short SID = 0x204;

    public LabelRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
