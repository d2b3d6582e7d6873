package unnamed;

/** The BIFF8 Area record (sid 0x101A) of a workbook stream. */
public final class AreaRecord extends StandardRecord {

    public static final short SID = 0x101A;

    public AreaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
