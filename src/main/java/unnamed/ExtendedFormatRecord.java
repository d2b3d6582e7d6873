package unnamed;

/** The BIFF8 ExtendedFormat record (sid 0xE0) of a workbook stream. */
public final class ExtendedFormatRecord extends StandardRecord {

    public static final short SID = 0xE0;

    public ExtendedFormatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
