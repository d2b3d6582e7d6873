package unnamed;

/** The BIFF8 PrintGridlines record (sid 0x2B) of a workbook stream. */
public final class PrintGridlinesRecord extends StandardRecord {

    public static final short SID = 0x2B;

    public PrintGridlinesRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
