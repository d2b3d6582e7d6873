/*
 * Callback interface receiving a cell's column, row and new text after an edit.
 */
package unnamed;

public interface CellEditListener {
    void onCellEdited(int col, int row, String value);
}
