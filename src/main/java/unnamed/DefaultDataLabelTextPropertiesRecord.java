package unnamed;

/** The BIFF8 DefaultDataLabelTextProperties record (sid 0x1024) of a workbook stream. */
public final class DefaultDataLabelTextPropertiesRecord extends StandardRecord {

    public static final short SID = 0x1024;

    public DefaultDataLabelTextPropertiesRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
