package unnamed;

/** The BIFF8 DropBar record (sid 0x103D) of a workbook stream. */
public final class DropBarRecord extends StandardRecord {

    public static final short SID = 0x103D;

    public DropBarRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
