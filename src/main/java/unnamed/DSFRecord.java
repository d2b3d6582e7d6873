package unnamed;

/** The BIFF8 DSF record (sid 0x161) of a workbook stream. */
public final class DSFRecord extends StandardRecord {

    public static final short SID = 0x161;

    public DSFRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
