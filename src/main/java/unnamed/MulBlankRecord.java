package unnamed;

/**
 * MULBLANK (sid 0xBE): several neighbouring empty cells of one row, each given by its XF index,
 * from the first column to the last column given at the end of the record.
 */
public final class MulBlankRecord extends BiffRecord {

    public static final short SID = 0xBE;

    private final int row;
    private final short firstColumn;
    private final short[] xfIndexes;

    public MulBlankRecord(RecordInputStream in) {
        row = in.readUShort();
        firstColumn = in.readShort();
        int count = (in.remaining() - 2) / 2;
        xfIndexes = new short[count];
        for (int i = 0; i < count; i++) {
            xfIndexes[i] = in.readShort();
        }
        // the last column index closes the record
        in.readShort();
    }

    public int getRow() {
        return row;
    }

    public short getFirstColumn() {
        return firstColumn;
    }

    public int getNumColumns() {
        return xfIndexes.length;
    }

    public short getXFAt(int index) {
        return xfIndexes[index];
    }

    @Override
    public short getSid() {
        return SID;
    }
}
