package unnamed;

/** The BIFF8 SaveRecalc record (sid 0x5F) of a workbook stream. */
public final class SaveRecalcRecord extends StandardRecord {

    public static final short SID = 0x5F;

    public SaveRecalcRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
