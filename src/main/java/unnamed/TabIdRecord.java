package unnamed;

/** The BIFF8 TabId record (sid 0x13D) of a workbook stream. */
public final class TabIdRecord extends StandardRecord {

    public static final short SID = 0x13D;

    public TabIdRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
