package unnamed;

/** The BIFF8 Note record (sid 0x1C) of a workbook stream. */
public final class NoteRecord extends StandardRecord {

    public static final short SID = 0x1C;

    public NoteRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
