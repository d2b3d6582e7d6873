package unnamed;

/** Takes text typed for a cell of the sheet: writes it into the cell at row, col. */
public interface CellTextListener {

    void setCellText(int row, int col, String text);
}
