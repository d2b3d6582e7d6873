package unnamed;

/** The BIFF8 LabelSST record (sid 0xFD) of a workbook stream. */
public final class LabelSSTRecord extends StandardRecord {

    public static final short SID = 0xFD;

    public LabelSSTRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
