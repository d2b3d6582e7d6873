package unnamed;

/** The BIFF8 Name record (sid 0x18) of a workbook stream. */
public final class NameRecord extends StandardRecord {

    public static final short SID = 0x18;

    public NameRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
