package unnamed;

/**
 * A BIFF record that belongs to one cell: it starts with the cell's row (16 bits), column
 * (16 bits) and the index of its extended format (XF) record.
 */
public abstract class CellRecord extends BiffRecord {

    private int row;
    private short column;
    private short xfIndex;

    protected CellRecord() {
    }

    /** Reads the row, column and XF index at the start of the record's data. */
    protected CellRecord(RecordInputStream in) {
        row = in.readUShort();
        column = in.readShort();
        xfIndex = in.readShort();
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public short getColumn() {
        return column;
    }

    public void setColumn(short column) {
        this.column = column;
    }

    public short getXFIndex() {
        return xfIndex;
    }

    public void setXFIndex(short xfIndex) {
        this.xfIndex = xfIndex;
    }
}
