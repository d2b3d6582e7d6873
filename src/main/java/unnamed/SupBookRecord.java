package unnamed;

/** The BIFF8 SupBook record (sid 0x1AE) of a workbook stream. */
public final class SupBookRecord extends StandardRecord {

    public static final short SID = 0x1AE;

    public SupBookRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
