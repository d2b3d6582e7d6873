package unnamed;

/** The BIFF8 Style record (sid 0x293) of a workbook stream. */
public final class StyleRecord extends StandardRecord {

    public static final short SID = 0x293;

    public StyleRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
