package unnamed;

/** The BIFF8 Units record (sid 0x1001) of a workbook stream. */
public final class UnitsRecord extends StandardRecord {

    public static final short SID = 0x1001;

    public UnitsRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
