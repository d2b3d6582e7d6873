package unnamed;

/** The BIFF8 Header record (sid 0x14) of a workbook stream. */
public final class HeaderRecord extends StandardRecord {

    public static final short SID = 0x14;

    public HeaderRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
