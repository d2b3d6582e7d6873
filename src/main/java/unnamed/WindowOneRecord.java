package unnamed;

/** The BIFF8 WindowOne record (sid 0x3D) of a workbook stream. */
public final class WindowOneRecord extends StandardRecord {

    public static final short SID = 0x3D;

    public WindowOneRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
