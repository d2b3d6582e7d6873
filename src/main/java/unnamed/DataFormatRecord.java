package unnamed;

/** The BIFF8 DataFormat record (sid 0x1006) of a workbook stream. */
public final class DataFormatRecord extends StandardRecord {

    public static final short SID = 0x1006;

    public DataFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
