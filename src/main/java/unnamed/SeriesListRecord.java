package unnamed;

/** The BIFF8 SeriesList record (sid 0x1016) of a workbook stream. */
public final class SeriesListRecord extends StandardRecord {

    public static final short SID = 0x1016;

    public SeriesListRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
