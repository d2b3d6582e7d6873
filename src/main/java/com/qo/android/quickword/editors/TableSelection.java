package com.qo.android.quickword.editors;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.TextPositionNode;

/**
 * A selection of Table. Could be a single cell, a range of cells, a row,
 * a column, an entire table.
 * The selection is described by the position of the table, the start and
 * end row indexes and the start and end grid column indexes.
 */
public class TableSelection implements JsonPersistable
{
    private TextPosition tablePosition;
    private int startRow;
    private int endRow;
    private int startGrid;
    private int endGrid;

    public TableSelection(TextPosition tablePosition, int startRow, int endRow, int startGrid, int endGrid)
    {
        this.tablePosition = tablePosition;
        this.startRow = startRow;
        this.endRow = endRow;
        this.startGrid = startGrid;
        this.endGrid = endGrid;
    }

    /**
     * Column selection over every row of the table (0 to getRowCount()-1). The row only locates the cells
     * whose grid spans bound it, and col1/col2 may come in either order.
     */
    public static TableSelection fromCellRange(TextPosition tablePosition, int row, int col1, int col2, XTable model)
    {
        int startIdx = Math.min(col1, col2);
        int endIdx = Math.max(col1, col2);
        int[] firstCellGrids = model.getCellSpan(row, startIdx);
        int[] lastCellGrids = model.getCellSpan(row, endIdx);

        return new TableSelection(tablePosition, 0, model.getRowCount()-1, firstCellGrids[0], lastCellGrids[1]);
    }

    /**
     * Normalises a selection made in either direction, e.g. a start cell in row 3 on grids 2-2 and
     * an end cell in row 1 on grids 0-1 give rows 1-3 and grids 0-2. The start position is kept as
     * the table position.
     */
    public static TableSelection fromPositions(TextPosition startPosition, TextPosition endPosition, XTable model)
    {
        int[] position1Grids = model.getCellSpan(startPosition.getParentRowIdx(), startPosition.getParentCellIdx());
        int[] position2Grids = model.getCellSpan(endPosition.getParentRowIdx(), endPosition.getParentCellIdx());

        int startGrid = Math.min(position1Grids[0], position2Grids[0]);
        int endGrid = Math.max(position1Grids[1], position2Grids[1]);
        int startRow = Math.min(startPosition.getParentRowIdx(), endPosition.getParentRowIdx());
        int endRow = Math.max(startPosition.getParentRowIdx(), endPosition.getParentRowIdx());

        return new TableSelection(startPosition, startRow, endRow, startGrid, endGrid);
    }

    /**
     * A single row, with the grid span of that cell, which is wider than one grid for a merged
     * cell.
     */
    public static TableSelection fromCell(TextPosition cellPosition, XTable model)
    {
        int[] grids = model.getCellSpan(cellPosition.getParentRowIdx(), cellPosition.getParentCellIdx());
        return new TableSelection(cellPosition, cellPosition.getParentRowIdx(), cellPosition.getParentRowIdx(), grids[0], grids[1]);
    }

    /**
     * The selection is valid only if, in every selected row, its start and end grids fall exactly
     * on cell borders. In the first and last rows, cells that isMergedCell reports must also
     * satisfy isRestartCell or isMergeContinuation respectively.
     */
    public static boolean isValid(TableSelection tableSelection, XTable model)
    {
        // Make sure that first/last grids specified in the selection exist in the range of table rows.
        // For columns in the middle we don't care, as any valid column is ok.
        for (int row = tableSelection.startRow; row <= tableSelection.endRow; row++)
        {
            int firstCellIdx = model.getColumnIndexAt(tableSelection.startGrid, row);
            int[] firstCellGrids = model.getCellSpan(row, firstCellIdx);
            if (tableSelection.startGrid != firstCellGrids[0])
            return false;

            int lastCellIdx = model.getColumnIndexAt(tableSelection.endGrid, row);
            int[] lastCellGrids = model.getCellSpan(row, lastCellIdx);
            if (tableSelection.endGrid != lastCellGrids[1])
            return false;

            // Make sure that the start/end rows are selected correctly.
            // If they are not fully selected (both columns), can't have merged cells.
            if (row == tableSelection.startRow || row == tableSelection.endRow)
            {
                for (int col = firstCellIdx; col <= lastCellIdx; col++)
                {
                    if (row == tableSelection.startRow && model.isMergedCell(row, col) && !model.isRestartCell(row, col))
                        return false;

                    if (row == tableSelection.endRow && model.isMergedCell(row, col) && !model.isMergeContinuation(row, col))
                        return false;
                }
            }
        }

        return true;
    }

    public static boolean isWholeTable(TableSelection tableSelection, XTable model)
    {
        // getGridColWidths().size()-1 is treated as the last grid index and getRowCount()-1 as the last row index.
        return (tableSelection.startGrid == 0 && tableSelection.endGrid == model.getGridColWidths().size()-1 &&
               tableSelection.startRow == 0 && tableSelection.endRow == model.getRowCount()-1);
    }

    /**
     * @return start row of the table selection
     */
    public final int getStartRow()
    {
        return startRow;
    }

    /**
     * @return the top left (start) position of the table selection
     */
    public final TextPosition getTopLeftPosition(XTable model)
    {
        // model.getColumnIndexAt maps a grid index in a row to the cell index there; the returned position uses
        // cell.getLevelCount()-1 and model.getFirstParagraphIndex for that cell.
        int leftCellIdx = model.getColumnIndexAt(startGrid, startRow);
        TextPosition cell = TextPosition.withParentRowAndCell(tablePosition, startRow, leftCellIdx);
        return TextPosition.withItemIdx(cell, cell.getLevelCount()-1, model.getFirstParagraphIndex(startRow, leftCellIdx));
    }

    @Override
    public final void read(JsonObjectReader in) throws IOException
    {
        tablePosition = (TextPosition) in.readObject("tableTextPosition");
        startRow = in.readInteger("startRowIdx");
        endRow = in.readInteger("endRowIdx");
        startGrid = in.readInteger("startGridIdx");
        endGrid = in.readInteger("endGridIdx");
    }

    @Override
    public final void write(JsonWriter out) throws IOException
    {
        out.writeObject(tablePosition, "tableTextPosition");
        out.writeInteger(startRow, "startRowIdx");
        out.writeInteger(endRow, "endRowIdx");
        out.writeInteger(startGrid, "startGridIdx");
        out.writeInteger(endGrid, "endGridIdx");
    }

    /**
     * @return true if the given grid is the start grid of this tableSelection and startRow the start row
     */
    public final boolean isTopLeft(int row, int grid)
    {
        return (startRow == row && startGrid == grid);
    }

    /**
     * @param startColGrid The cell position in the table, corresponding to the left border of the "current" cell
     * @param endColGrid The cell position in the table, corresponding to the right border of the "current" cell
     *
     * @return true if <code>startColGrid</code> or <code>endColGrid</code> are in table selection for the current row.
     */
    public final boolean coversRange(int row, int startColGrid, int endColGrid)
    {
        // Closed-interval overlap, e.g. grids 1-3 overlap a cell spanning grids 3-5 but not one
        // spanning 4-5.
        return startRow <= row && row <= endRow && startGrid <= endColGrid && startColGrid <= endGrid;
    }

    /**
     * @param model current table model
     * @param rowNum the row number to check if the selection covers it
     * @return <code>true</code> if the given row number is in the table selection and the row is entirely selected,
     *         <code>false</code> otherwise.
     */
    public final boolean isFullRowSelected(XTable model, int rowNum)
    {
        boolean isWholeRow = ((startGrid == 0) && (endGrid == (model.getGridColWidths().size()-1)));
        // A row also counts as fully selected when the grid span reaches from that row's first cell
        // to its last cell, e.g. grids 0-2 for a row of 3 single-grid cells.
        int cellCount = model.getRows().get(rowNum).getCells().size();
        boolean selectAll = (isWholeRow || cellCount == 0 || (startGrid <= model.getCellSpan(rowNum, 0)[0]
                && endGrid >= model.getCellSpan(rowNum, cellCount-1)[1]));

        return ((startRow <= rowNum) && (endRow >= rowNum) && selectAll);
    }

    /**
     * @return end row of the table selection
     */
    public final int getEndRow()
    {
        return endRow;
    }

    /**
     * @return the top right position of the table selection/last column with selection
     */
    public final TextPosition getTopRightPosition(XTable model)
    {
        int colIndex = model.getColumnIndexAt(endGrid, startRow);
        TextPosition result = TextPosition.withParentRowAndCell(tablePosition, startRow, colIndex);
        return TextPosition.withItemIdx(result, result.getLevelCount()-1, model.getFirstParagraphIndex(startRow, colIndex));
    }

    /**
     * @return true if the given row is the end row and the given grid range contains the end grid.
     */
    public final boolean touchesBottomEdge(int row, int startColGrid, int endColGrid)
    {
            // True when endGrid lies within the cell's grid span on the selection's last row.
            return (row == endRow && endColGrid >= endGrid && startColGrid <= endGrid);
    }

    /**
     * @return start grid of the table selection
     */
    public final int getStartGrid()
    {
    return startGrid;
    }

    /**
     * @return <code>TextPosition</code> containing last cell and its paragraph selection/
     */
    public final TextPosition getBottomRightPosition(XTable model)
    {
    int rightCellIdx = model.getColumnIndexAt(endGrid, endRow);
    TextPosition pos = TextPosition.withParentRowAndCell(tablePosition, endRow, rightCellIdx);
    return TextPosition.withItemIdx(pos, pos.getLevelCount()-1, model.getFirstParagraphIndex(endRow, rightCellIdx));
    }

    /**
     * @return an end grid of the table selection
     */
    public final int getEndGrid()
    {
    return endGrid;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj instanceof TableSelection)
        {
            TableSelection sel = (TableSelection) obj;
            // Table positions are compared with isSameCell rather than equals.
            if (TextPositionNode.isSameCell(sel.tablePosition, tablePosition))
            {
                if ((sel.startGrid == startGrid) && (sel.endGrid == endGrid) && (sel.startRow == startRow) && (sel.endRow == endRow))
                    result = true;
            }
        }
        else
            result = super.equals(obj);

        return result;
    }

    @Override
    public String toString()
    {
        return "TextPosition: " + tablePosition.toString() + ", startRowIdx=" + startRow + ", endRowIdx=" + endRow + ", startGridIdx="
               + startGrid + ", endGridIdx" + endGrid;
    }
}
