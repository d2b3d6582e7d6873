package unnamed;

/** The BIFF8 HCenter record (sid 0x83) of a workbook stream. */
public final class HCenterRecord extends StandardRecord {

    public static final short SID = 0x83;

    public HCenterRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
