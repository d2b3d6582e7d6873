package unnamed;

/** An area reference (a block of cells of a sheet) a formula operand evaluates to. */
public interface AreaValue extends CellGrid {

    int getFirstRow();

    int getFirstColumn();

    /** True when the area is one column wide. */
    boolean isColumn();

    /** True when the area is one row high. */
    boolean isRow();

    boolean containsRow(int row);

    boolean containsColumn(int column);

    /** The value of the cell at the sheet row and column. */
    Aligner getAbsoluteValue(int row, int column);

    /** The value of the cell at the row and column counted from the area's first cell. */
    Aligner getRelativeValue(int row, int column);
}
