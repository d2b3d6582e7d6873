package unnamed;

/** The BIFF8 VCenter record (sid 0x84) of a workbook stream. */
public final class VCenterRecord extends StandardRecord {

    public static final short SID = 0x84;

    public VCenterRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
