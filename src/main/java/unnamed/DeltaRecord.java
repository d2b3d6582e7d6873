package unnamed;

/** The BIFF8 Delta record (sid 0x10) of a workbook stream. */
public final class DeltaRecord extends StandardRecord {

    public static final short SID = 0x10;

    public DeltaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
