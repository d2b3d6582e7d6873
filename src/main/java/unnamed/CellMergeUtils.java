package unnamed;

import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableProperties;

/**
 * The resolved format of one table cell for the layout: where it stands (table, row, cell, the
 * first and last grid columns it spans), its table and cell properties after the table style
 * is applied, its borders, the paragraph and character properties its text inherits from the
 * table style, and the height its row asks for. The static accessors read one cell's format.
 */
public class CellMergeUtils {

    private XTable table;
    private int rowIndex;
    private int cellIndex;
    private XTableProperties tableProperties;
    private TableCellProperties cellProperties;
    private BorderProperties[] borders;
    private int gridStart;
    private int gridEnd;
    private XCharacterProperties characterProperties;
    private XParagraphProperties paragraphProperties;
    /** The height the cell's row asks for, in points; 0 when it sets none. */
    public float heightSpec;

    /** Places the cell: row and cell index in the table, and the grid columns it spans. */
    public void setCell(XTable table, int rowIndex, int cellIndex, XTableProperties tableProperties,
            TableCellProperties cellProperties, BorderProperties[] borders, int gridStart, int gridEnd) {
        this.table = table;
        this.rowIndex = rowIndex;
        this.cellIndex = cellIndex;
        this.tableProperties = tableProperties;
        this.cellProperties = cellProperties;
        this.borders = borders;
        this.gridStart = gridStart;
        this.gridEnd = gridEnd;
        int rowHeight = table.getRows().get(rowIndex).getColBandSize();
        this.heightSpec = rowHeight > 0 ? rowHeight / 20.0F : 0;
    }

    public void setCharacterProperties(XCharacterProperties characterProperties) {
        this.characterProperties = characterProperties;
    }

    public void setParagraphProperties(XParagraphProperties paragraphProperties) {
        this.paragraphProperties = paragraphProperties;
    }

    public XTableProperties getTableProperties() {
        return tableProperties;
    }

    public TableCellProperties getCellProperties() {
        return cellProperties;
    }

    public BorderProperties[] getBorders() {
        return borders;
    }

    /** True for the first cell of a vertical merge. */
    public static boolean isVerticalMergeStart(CellMergeUtils cell) {
        return cell.table.isRestartCell(cell.rowIndex, cell.cellIndex);
    }

    /** True for a cell that continues a vertical merge begun in a row above. */
    public static boolean isVerticalMergeContinuation(CellMergeUtils cell) {
        return cell.table.isMergedCell(cell.rowIndex, cell.cellIndex) && !isVerticalMergeStart(cell);
    }

    /** True when the cell shows its own content (it does not continue a merge from above). */
    public static boolean isOwnCell(CellMergeUtils cell) {
        return !isVerticalMergeContinuation(cell);
    }

    /** True when the cell spans more than one grid column or takes part in a vertical merge. */
    public static boolean isMerged(CellMergeUtils cell) {
        return cell.gridEnd > cell.gridStart || isVerticalMergeStart(cell) || isVerticalMergeContinuation(cell);
    }

    public static int getGridStart(CellMergeUtils cell) {
        return cell.gridStart;
    }

    public static int getGridEnd(CellMergeUtils cell) {
        return cell.gridEnd;
    }

    public static int getStartColumn(CellMergeUtils cell) {
        return cell.gridStart;
    }

    public static int getEndColumn(CellMergeUtils cell) {
        return cell.gridEnd;
    }

    public static XParagraphProperties getParagraphProperties(CellMergeUtils cell) {
        return cell.paragraphProperties;
    }

    public static XCharacterProperties getCharacterProperties(CellMergeUtils cell) {
        return cell.characterProperties;
    }

    /**
     * The border drawn on one side of the cell (0 top, 1 bottom, 2 left, 3 right), or null: the
     * cell's own, else the one its table style region gives, else the table's (its outer border
     * at the table's edge, its inside border between cells).
     */
    public static BorderProperties getBorder(CellMergeUtils cell, int side) {
        BorderProperties border = cell.cellProperties != null ? cell.cellProperties.getCellBorders()[side] : null;
        if (border == null && cell.borders != null) {
            border = cell.borders[side];
        }
        if (border == null && cell.tableProperties != null) {
            boolean edge = side == 0 ? cell.rowIndex == 0
                    : side == 1 ? cell.rowIndex == cell.table.getRowCount() - 1
                    : side == 2 ? cell.cellIndex == 0
                    : cell.cellIndex == cell.table.getRows().get(cell.rowIndex).getCells().size() - 1;
            border = cell.tableProperties.getTblBorders()[edge ? side : side < 2 ? 4 : 5];
        }
        return border;
    }

    /** The width of the cell's left and right borders together, in points. */
    public static float getBorderWidth(CellMergeUtils cell) {
        float width = 0;
        if (cell.borders != null) {
            // The borders are kept as top, bottom, left, right; sizes are in eighths of a point.
            for (int side = 2; side < cell.borders.length; side++) {
                BorderProperties border = cell.borders[side];
                if (border != null && !border.isNone()) {
                    width += border.getSize() / 8.0F;
                }
            }
        }
        return width;
    }
}
