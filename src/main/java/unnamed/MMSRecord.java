package unnamed;

/** The BIFF8 MMS record (sid 0xC1) of a workbook stream. */
public final class MMSRecord extends StandardRecord {

    public static final short SID = 0xC1;

    public MMSRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
