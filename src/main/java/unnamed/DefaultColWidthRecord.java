package unnamed;

/** The BIFF8 DefaultColWidth record (sid 0x55) of a workbook stream. */
public final class DefaultColWidthRecord extends StandardRecord {

    public static final short SID = 0x55;

    public DefaultColWidthRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
