package unnamed;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Table listener interface.
 *
 */

public interface TableListener {

    /**
     * Notify about a block.
     *
     * @param prev_block previous block
     * @param position block position
     * @param next_block next block
     */
    public void onBlock(XPOIBlock prev_block, TextPosition position, XPOIBlock next_block);

    /**
     * Notify about a table.
     *
     * @param table_position table position
     * @param table the given table
     */
    public void onTable(TextPosition table_position, XTable table);

    /**
     * Notify about a cell.
     *
     * @param cell_position cell position
     * @param table the given table
     * @param cell current cell
     */
    public void onCell(TextPosition cell_position, XTable table, XTableCell cell);

    /**
     * Notify about a row.
     *
     * @param row_position row position
     * @param table the given table
     * @param row given row
     */
    public void onRow(TextPosition row_position, XTable table, XTableRow row);
}
