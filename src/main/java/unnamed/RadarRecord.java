package unnamed;

/** The BIFF8 Radar record (sid 0x103E) of a workbook stream. */
public final class RadarRecord extends StandardRecord {

    public static final short SID = 0x103E;

    public RadarRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
