package unnamed;

/** The BIFF8 Surface record (sid 0x103F) of a workbook stream. */
public final class SurfaceRecord extends StandardRecord {

    public static final short SID = 0x103F;

    public SurfaceRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
