package unnamed;

/** The BIFF8 Legend record (sid 0x1015) of a workbook stream. */
public final class LegendRecord extends StandardRecord {

    public static final short SID = 0x1015;

    public LegendRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
