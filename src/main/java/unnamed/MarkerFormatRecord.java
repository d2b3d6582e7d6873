package unnamed;

/** The BIFF8 MarkerFormat record (sid 0x1009) of a workbook stream. */
public final class MarkerFormatRecord extends StandardRecord {

    public static final short SID = 0x1009;

    public MarkerFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
