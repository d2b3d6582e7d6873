package unnamed;

/** The BIFF8 ExtSST record (sid 0xFF) of a workbook stream. */
public final class ExtSSTRecord extends StandardRecord {

    public static final short SID = 0xFF;

    public ExtSSTRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
