package unnamed;

/**
 * MULRK (sid 0xBD): several neighbouring number cells of one row, each as an XF index and an RK
 * value, from the first column to the last column given at the end of the record.
 */
public final class MulRKRecord extends BiffRecord {

    public static final short SID = 0xBD;

    private final int row;
    private final short firstColumn;
    private final short[] xfIndexes;
    private final int[] rkNumbers;

    public MulRKRecord(RecordInputStream in) {
        row = in.readUShort();
        firstColumn = in.readShort();
        int count = (in.remaining() - 2) / 6;
        xfIndexes = new short[count];
        rkNumbers = new int[count];
        for (int i = 0; i < count; i++) {
            xfIndexes[i] = in.readShort();
            rkNumbers[i] = in.readInt();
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

    public double getRKNumberAt(int index) {
        return RKRecord.decodeRK(rkNumbers[index]);
    }

    @Override
    public short getSid() {
        return SID;
    }
}
