package unnamed;

/** The BIFF8 SST record (sid 0xFC) of a workbook stream. */
public final class SSTRecord extends StandardRecord {

    public static final short SID = 0xFC;

    public SSTRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
