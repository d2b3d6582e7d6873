package unnamed;

/** The BIFF8 BOF record (sid 0x809) of a workbook stream. */
public final class BOFRecord extends StandardRecord {

    public static final short SID = 0x809;

    public BOFRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
