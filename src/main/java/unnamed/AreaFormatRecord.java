package unnamed;

/** The BIFF8 AreaFormat record (sid 0x100A) of a workbook stream. */
public final class AreaFormatRecord extends StandardRecord {

    public static final short SID = 0x100A;

    public AreaFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
