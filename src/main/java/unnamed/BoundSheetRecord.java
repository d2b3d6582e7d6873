package unnamed;

/** The BIFF8 BoundSheet record (sid 0x85) of a workbook stream. */
public final class BoundSheetRecord extends StandardRecord {

    public static final short SID = 0x85;

    public BoundSheetRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
