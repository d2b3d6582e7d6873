/*
 * Accessors for a sheet-level element of the model: its workbook, parent and next sheets, axes,
 * title, formatting, margins, row layout, and a list of Cell2 entries that can be replaced or
 * appended to.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface Worksheet extends SeriesPoint {
    @Deprecated
    int getLegacyRowIndex();

    ChartSheetModel getWorkbook();

    Borders getBorders();

    ChartAxis getCategoryAxis();

    Worksheet getParentSheet();

    ChartTitle getTitle();

    RowLayout getRowLayout();

    CellFormat getCellFormat();

    PageMargins getPageMargins();

    ArrayList<Cell2> getCells();

    /**
     * True when the chart has no series.
     */
    default boolean isEmpty() {
        // A null cell list counts the same as an empty one.
        ArrayList<Cell2> series = getCells();
        return series == null || series.isEmpty();
    }

    void setFirstRow(int i);

    void addCell(Cell2 cell2);

    void setName(String str);

    void setCells(List<Cell2> list);

    boolean isHidden();

    @Deprecated
    int getLegacyColIndex();

    ChartAxis getValueAxis();

    Worksheet getNextSheet();

    void setColumnCount(int i);

    boolean isProtected();

    int getRowCount();

    ChartAxis getSecondValueAxis();

    boolean isSelected();
}
