package unnamed;

/** The BIFF8 WSBool record (sid 0x81) of a workbook stream. */
public final class WSBoolRecord extends StandardRecord {

    public static final short SID = 0x81;

    public WSBoolRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
