package unnamed;

/** The BIFF8 Guts record (sid 0x80) of a workbook stream. */
public final class GutsRecord extends StandardRecord {

    public static final short SID = 0x80;

    public GutsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
