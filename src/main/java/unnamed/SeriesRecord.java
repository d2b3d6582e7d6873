package unnamed;

/** The BIFF8 Series record (sid 0x1003) of a workbook stream. */
public final class SeriesRecord extends StandardRecord {

    public static final short SID = 0x1003;

    public SeriesRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
