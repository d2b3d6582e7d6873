package unnamed;

/** The BIFF8 ExternalName record (sid 0x23) of a workbook stream. */
public final class ExternalNameRecord extends StandardRecord {

    public static final short SID = 0x23;

    public ExternalNameRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
