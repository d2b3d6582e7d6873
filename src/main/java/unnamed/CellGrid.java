package unnamed;

/** A rectangular block of cell values a formula operand evaluates to, read by row and column. */
public interface CellGrid extends Aligner {

    int getHeight();

    int getWidth();

    /** The value of the cell at the row and column, both counted from 0 within the block. */
    Aligner getCell(int row, int column);
}
