package unnamed;

/** BLANK (sid 0x201): an empty cell that carries only a format. */
public final class BlankRecord extends CellRecord {

    public static final short SID = 0x201;

    public BlankRecord() {
    }

    public BlankRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
