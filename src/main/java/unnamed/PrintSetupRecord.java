package unnamed;

/** The BIFF8 PrintSetup record (sid 0xA1) of a workbook stream. */
public final class PrintSetupRecord extends StandardRecord {

    public static final short SID = 0xA1;

    public PrintSetupRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
