package unnamed;

/**
 * The anchor of a top-level shape on a worksheet: the cells its corners lie in (column and row)
 * and the offsets of the corners inside those cells.
 */
public class ClientAnchor extends ShapeAnchor {

    private int col1;
    private int dx1;
    private int row1;
    private int dy1;
    private int col2;
    private int dx2;
    private int row2;
    private int dy2;

    public ClientAnchor(int col1, int dx1, int row1, int dy1, int col2, int dx2, int row2, int dy2) {
        this.col1 = col1;
        this.dx1 = dx1;
        this.row1 = row1;
        this.dy1 = dy1;
        this.col2 = col2;
        this.dx2 = dx2;
        this.row2 = row2;
        this.dy2 = dy2;
    }

    public int getCol1() {
        return col1;
    }

    public int getDx1() {
        return dx1;
    }

    public int getRow1() {
        return row1;
    }

    public int getDy1() {
        return dy1;
    }

    public int getCol2() {
        return col2;
    }

    public int getDx2() {
        return dx2;
    }

    public int getRow2() {
        return row2;
    }

    public int getDy2() {
        return dy2;
    }
}
