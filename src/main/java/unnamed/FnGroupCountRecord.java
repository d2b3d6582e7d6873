package unnamed;

/** The BIFF8 FnGroupCount record (sid 0x9C) of a workbook stream. */
public final class FnGroupCountRecord extends StandardRecord {

    public static final short SID = 0x9C;

    public FnGroupCountRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
