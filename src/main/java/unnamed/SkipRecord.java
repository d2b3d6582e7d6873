package unnamed;

/**
 * The BIFF8 DBCell record (sid 0xD7) of a workbook stream: an index of the cell records of a row
 * block. The stream readers drop it, since it only points into the stream it was read from.
 */
public final class SkipRecord extends StandardRecord {

    public static final short SID = 0xD7;

    public SkipRecord(RecordInputStream in) {
        super(in);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
