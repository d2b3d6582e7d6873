package unnamed;

/** The BIFF8 Dimensions record (sid 0x200) of a workbook stream. */
public final class DimensionsRecord extends StandardRecord {

    public static final short SID = 0x200;

    public DimensionsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
