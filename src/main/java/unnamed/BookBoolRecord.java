package unnamed;

/** The BIFF8 BookBool record (sid 0xDA) of a workbook stream. */
public final class BookBoolRecord extends StandardRecord {

    public static final short SID = 0xDA;

    public BookBoolRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
