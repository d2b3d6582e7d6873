package unnamed;

/** The BIFF8 Tick record (sid 0x101E) of a workbook stream. */
public final class TickRecord extends StandardRecord {

    public static final short SID = 0x101E;

    public TickRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
