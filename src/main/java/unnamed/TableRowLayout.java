package unnamed;

import java.util.ArrayList;

/**
 * The layout of one row of a table: its cell layouts, the widths of the table's grid columns,
 * the grid columns left empty before its first cell, the height the row asks for and the zoom
 * it was measured at.
 */
public class TableRowLayout {

    public final ArrayList<CellLayout> cells = new ArrayList<CellLayout>();
    /** Widths of the table's grid columns at the current zoom, shared by all rows. */
    public float[] columnWidths;
    /** The number of grid columns before the first cell. */
    public int gridBefore;
    /** The height the row asks for, in points; 0 when it sets none. */
    public float baseHeight;
    /** The zoom the row was measured at. */
    public float scale = 1.0F;

    public CellLayout getCell(int index) {
        return cells.get(index);
    }

    /** Measures every cell at its own width and the given zoom. */
    public void measure(int width, boolean unlimitedWidth, float zoom) {
        scale = zoom;
        for (int i = 0; i < cells.size(); i++) {
            CellLayout cell = cells.get(i);
            cell.measure((int) cell.width, unlimitedWidth, zoom);
        }
    }

    /** The height of the row: that of its tallest cell, and at least the height it asks for. */
    public float getHeight() {
        float height = baseHeight * scale;
        for (int i = 0; i < cells.size(); i++) {
            height = Math.max(height, cells.get(i).getRequiredHeight());
        }
        return height;
    }
}
