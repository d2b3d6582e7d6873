package unnamed;

/** The BIFF8 SeriesText record (sid 0x100D) of a workbook stream. */
public final class SeriesTextRecord extends StandardRecord {

    public static final short SID = 0x100D;

    public SeriesTextRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
