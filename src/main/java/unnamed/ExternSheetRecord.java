package unnamed;

/** The BIFF8 ExternSheet record (sid 0x17) of a workbook stream. */
public final class ExternSheetRecord extends StandardRecord {

    public static final short SID = 0x17;

    public ExternSheetRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
