package unnamed;

/** The BIFF8 PrintHeaders record (sid 0x2A) of a workbook stream. */
public final class PrintHeadersRecord extends StandardRecord {

    public static final short SID = 0x2A;

    public PrintHeadersRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
