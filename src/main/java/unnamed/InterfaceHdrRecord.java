package unnamed;

/** The BIFF8 InterfaceHdr record (sid 0xE1) of a workbook stream. */
public final class InterfaceHdrRecord extends StandardRecord {

    public static final short SID = 0xE1;

    public InterfaceHdrRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
