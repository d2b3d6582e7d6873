package unnamed;

/** The BIFF8 CatLab record (sid 0x856) of a workbook stream. */
public final class CatLabRecord extends StandardRecord {

    public static final short SID = 0x856;

    public CatLabRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
