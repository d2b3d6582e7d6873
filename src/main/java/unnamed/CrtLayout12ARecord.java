package unnamed;

/** The BIFF8 CrtLayout12A record (sid 0x8A7) of a workbook stream. */
public final class CrtLayout12ARecord extends StandardRecord {

    public static final short SID = 0x8A7;

    public CrtLayout12ARecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
