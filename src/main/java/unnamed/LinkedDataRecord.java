package unnamed;

/** The BIFF8 LinkedData record (sid 0x1051) of a workbook stream. */
public final class LinkedDataRecord extends StandardRecord {

    public static final short SID = 0x1051;

    public LinkedDataRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
