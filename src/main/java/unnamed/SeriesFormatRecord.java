package unnamed;

/** The BIFF8 SeriesFormat record (sid 0x105D) of a workbook stream. */
public final class SeriesFormatRecord extends StandardRecord {

    public static final short SID = 0x105D;

    public SeriesFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
