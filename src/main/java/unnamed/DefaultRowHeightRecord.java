package unnamed;

/** The BIFF8 DefaultRowHeight record (sid 0x225) of a workbook stream. */
public final class DefaultRowHeightRecord extends StandardRecord {

    public static final short SID = 0x225;

    public DefaultRowHeightRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
