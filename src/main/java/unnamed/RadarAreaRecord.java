package unnamed;

/** The BIFF8 RadarArea record (sid 0x1040) of a workbook stream. */
public final class RadarAreaRecord extends StandardRecord {

    public static final short SID = 0x1040;

    public RadarAreaRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
