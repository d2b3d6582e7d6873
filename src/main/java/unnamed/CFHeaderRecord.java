package unnamed;

/** The BIFF8 CFHeader record (sid 0x1B0) of a workbook stream. */
public final class CFHeaderRecord extends StandardRecord {

    public static final short SID = 0x1B0;

    public CFHeaderRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
