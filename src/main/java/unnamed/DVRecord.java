package unnamed;

/** The BIFF8 DV record (sid 0x1BE) of a workbook stream. */
public final class DVRecord extends StandardRecord {

    public static final short SID = 0x1BE;

    public DVRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
