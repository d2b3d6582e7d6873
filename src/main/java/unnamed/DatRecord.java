package unnamed;

/** The BIFF8 Dat record (sid 0x1063) of a workbook stream. */
public final class DatRecord extends StandardRecord {

    public static final short SID = 0x1063;

    public DatRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
