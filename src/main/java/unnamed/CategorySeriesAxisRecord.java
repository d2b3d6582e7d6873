package unnamed;

/** The BIFF8 CategorySeriesAxis record (sid 0x1020) of a workbook stream. */
public final class CategorySeriesAxisRecord extends StandardRecord {

    public static final short SID = 0x1020;

    public CategorySeriesAxisRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
