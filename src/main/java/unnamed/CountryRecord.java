package unnamed;

/** The BIFF8 Country record (sid 0x8C) of a workbook stream. */
public final class CountryRecord extends StandardRecord {

    public static final short SID = 0x8C;

    public CountryRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
