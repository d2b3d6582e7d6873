/*
 * Reads and writes cell borders for the model's current selection. computeBorders looks at the
 * selection's shape and mode and returns a new HashSet of BorderInfo entries, one per side it
 * checked. Each entry holds either the style and color shared by every compared cell, row or
 * column, or style -1 with color 0xFF444444 when they differ. applyBorders takes such a set plus a
 * target range: whole columns and whole rows get new column or row styles that are also pushed to
 * existing cells, while single cells, merges and plain blocks get per-cell border additions. Many
 * writes to one side of an edge are mirrored onto the facing side of the neighbor, so both cells
 * sharing the edge agree.
 */
package unnamed;

import android.graphics.Color;

import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps no state besides the controller, so repeated computeBorders and applyBorders calls are
 * independent. Every selection, sheet, style and cell read goes through model at call time, so
 * each result reflects the model as it is when the method runs.
 */
public final class BorderEditor {

    /**
     * Source of everything this class reads or changes: the selection and selectionMode read by
     * computeBorders, the active sheet index, the workbook whose styles are copied and indexed,
     * and cell lookups such as getCellResolvedBorders, hasCellData and loadCell.
     */
    private final SpreadsheetController model;

    /**
     * Only stores the controller; nothing is read from it until a public method runs.
     */
    public BorderEditor(final SpreadsheetController model) {
        this.model = model;
    }

    /**
     * Pushes style updaters onto every cell of one row; the whole-row branch of applyBorders calls
     * it after changing that row's style. The row is looked up in the given sheet, not the active
     * one. A missing row means nothing happens, and only cells the row's cellIterator yields are
     * visited, so no cell is created here.
     */
    private void applyToCell(final int rowIndex, final int sheetIndex, StyleUpdater... styleUpdaters) {
        final ChartRow row = this.model.getWorkbook().getSheet(sheetIndex).getRow(rowIndex);

        if(row != null) {
            Iterator<CellEvaluationContext> cells = row.cellIterator();

            while(cells.hasNext())
                applyToCellObject(cells.next(), styleUpdaters);
        }
    }

    /**
     * Gives one cell its own edited copy of its current style. A style is created from the old one
     * and the old fields are copied in, each updater edits the copy, and the cell is pointed at
     * the copy's workbook index. A null cell is skipped, which lets applyToColumn pass row.getCell
     * results without checking them.
     */
    private void applyToCellObject(final CellEvaluationContext cellModel, StyleUpdater... styleUpdaters) {
        if(cellModel != null) {
            final CellStyle style = cellModel.getCellStyle();
            final CellStyle newStyle = this.model.getWorkbook().createCellStyle(style);
            // The copy has to come before the updaters run. In the other order, copyStyleFrom
            // would overwrite the border fields the updaters had just set.
            newStyle.copyStyleFrom(style);

            // Updaters run in argument order, so when two touch the same field the later one wins.
            // The VERTICAL and HORIZONTAL branches of applyBorders pass a left and right pair, or
            // a top and bottom pair, in one call.
            for(StyleUpdater styleUpdater : styleUpdaters) {
                styleUpdater.apply(newStyle);
            }

            // The cell stores the index the workbook gives the new style, not the style object
            // itself, so the change reaches the cell only through getCellStyleIndex.
            cellModel.setFormatIndex(this.model.getWorkbook().getCellStyleIndex(newStyle));
        }
    }

    /**
     * Reports the bottom side of the block's last row r over columns c1..c2. The reference comes
     * from the declared style of cell (r, c1), while each compared cell contributes its resolved
     * border data, so the reference cell is itself checked against its own resolved bottom.
     * Example: a selection of rows 3..6 and columns 1..4 calls this with r = 6, takes the
     * reference from (6, 1) and compares (6, 1) through (6, 4).
     */
    private void collectBottomBorder(final HashSet<BorderInfo> borders, final int r, final int c1, final int c2) {
        int c = c1;
        int fillColor = 0;
        short thickness = 0;
        // A null result leaves the reference at style 0 and color 0, and every data cell in the
        // row must then also resolve to 0/0 for the side to come out shared.
        final CellData topLeft = this.model.getCellResolvedBorders(new CellPosition3(r, c, this.model.getActiveSheetIndex()),
                this.model.getActiveSheetIndex());

        if(topLeft != null) {
            CellStyle style = topLeft.getStyle();

            if(style != null) {
                final short[] fields = style.getBottomBorderColor();

                // The color is taken only when the array is present and hasBottomBorderColor is set.
                // Otherwise the reference color stays 0, while the style value is still read
                // below.
                if(fields != null && style.hasBottomBorderColor()) {
                    // Color.argb takes alpha, red, green and blue in that order, so fields[0] is
                    // used as alpha. Example: fields {255, 0, 0, 255} gives 0xFF0000FF.
                    fillColor = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                thickness = style.getBorderBottom();
            }
        }

        // c starts at c1, so the reference column is compared too. Positions where hasCellData is
        // false are skipped and never make the side mixed.
        for(; c <= c2; c++) {
            CellPosition3 otherCellPosition = new CellPosition3(r, c, this.model.getActiveSheetIndex());

            if(this.model.hasCellData(otherCellPosition)) {
                short styleIndex = 0;
                int otherFillColor = 0;
                final CellData other = this.model.getCellResolvedBorders(otherCellPosition, this.model.getActiveSheetIndex());

                // A data cell without resolved border data is compared as style 0 and color 0.
                if(other != null) {
                    styleIndex = other.borderStyles.getBottom();
                    otherFillColor = other.getBorderColors().getBottom();
                }

                // Both halves must match: a cell with the same line style but a different color
                // still counts as a mismatch.
                if(fillColor != otherFillColor || thickness != styleIndex) {
                    c = c2 + 1;
                    // On a mismatch the reference is replaced by style -1 and color 0xFF444444.
                    // Every collector in this class reports that same pair for a side whose
                    // compared values disagree.
                    fillColor = 0xFF444444;
                    thickness = -1;
                    break;
                }
            }
        }

        // Exactly one BOTTOM entry is added per call, holding either the shared pair or the
        // mismatch pair.
        borders.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, thickness, fillColor));
    }

    /**
     * Reports the inner lines between the block's rows, read as the top edges of rows r1+1..r2
     * across columns c1..c2, because the top of row r1 is the outer top checked by
     * collectTopBorder. The reference is the declared top border of cell (r1 + 1, c1).
     * computeBorders calls this only when the first and last rows differ. Example: rows 3..6
     * compare the tops of rows 4, 5 and 6.
     */
    private void collectHorizontalBorder(final HashSet<BorderInfo> borders, final int r1, final int r2, final int c1, final int c2) {
        int r = r1 + 1;
        // differentBorders stays true while every compared cell matches and turns false on the
        // first mismatch. The outer loop condition also tests it.
        boolean differentBorders = true;
        int r1color = 0;
        short r1sty = 0;
        // The reference cell sits one row below the block's first row, at the start of the first
        // inner line.
        final CellData first = this.model.getCellResolvedBorders(new CellPosition3(r, c1, this.model.getActiveSheetIndex()),
                this.model.getActiveSheetIndex());

        if(first != null) {
            CellStyle style = first.getStyle();

            if(style != null) {
                final short[] fields = style.getTopBorderColor();

                // The color counts only when hasTopBorderColor is set, while the top style is read
                // in any case, as in the other collectors.
                if(fields != null && style.hasTopBorderColor()) {
                    r1color = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                r1sty = style.getBorderTop();
            }
        }

        r = r1 + 1;

        // The labeled break leaves both loops on the first mismatch, so no further cells are
        // loaded.
        top:
        for(; r <= r2 && differentBorders; r++) {
            for(int c = c1; c <= c2; c++) {
                CellPosition3 otherCellPosition = new CellPosition3(r, c, this.model.getActiveSheetIndex());

                // Cells without data are skipped, so an empty cell inside the block never makes
                // the inner lines mixed.
                if(this.model.hasCellData(otherCellPosition)) {
                    int otherFillColor = 0;
                    short styleIndex = 0;
                    final CellData other = this.model.getCellResolvedBorders(otherCellPosition, this.model.getActiveSheetIndex());

                    // A data cell without resolved border data is compared as style 0 and color 0.
                    if(other != null) {
                        styleIndex = other.borderStyles.getTop();
                        otherFillColor = other.getBorderColors().getTop();
                    }

                    if(r1color != otherFillColor || r1sty != styleIndex) {
                        differentBorders = false;
                        break top;
                    }
                }
            }
        }

        // After a mismatch the reported pair becomes style -1 with color 0xFF444444.
        if(!differentBorders) {
            r1color = 0xFF444444;
            r1sty = -1;
        }

        // One HORIZONTAL entry per call.
        borders.add(new BorderInfo(AFFECTED_BORDERS.HORIZONTAL, r1sty, r1color));
    }

    /**
     * Reports the top side of the block's first row r1 over columns c1..c2. Unlike the bottom
     * collector, the reference position is passed in: computeBorders passes the selection's
     * topLeftCell(), whose declared top border becomes the reference.
     */
    private void collectTopBorder(final HashSet<BorderInfo> borders, final int r1, final int c1, final int c2, final CellPosition3 topLeftPosition) {
        int c = c1;
        int fillColor = 0;
        short thickness = 0;
        // A null result leaves the reference at 0/0, which each data cell in row r1 must then also
        // resolve to.
        final CellData topLeft = this.model.getCellResolvedBorders(topLeftPosition, this.model.getActiveSheetIndex());

        if(topLeft != null) {
            CellStyle style = topLeft.getStyle();

            if(style != null) {
                final short[] fields = style.getTopBorderColor();

                // The color is taken only with hasTopBorderColor set; otherwise it stays 0 while
                // the top style is still read.
                if(fields != null && style.hasTopBorderColor()) {
                    fillColor = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                thickness = style.getBorderTop();
            }
        }

        // Every column c1..c2 of row r1 that has data is compared; columns without data are
        // skipped.
        top:
        for(; c <= c2; c++) {
            // useTop is reset for each column and read only right after that column's comparison,
            // so it records whether this one cell matched.
            boolean useTop = true;
            CellPosition3 otherCellPosition = new CellPosition3(r1, c, this.model.getActiveSheetIndex());

            if(this.model.hasCellData(otherCellPosition)) {
                CellData other = this.model.getCellResolvedBorders(otherCellPosition, this.model.getActiveSheetIndex());
                short styleIndex = 0;
                int otherFillColor = 0;

                // A data cell without resolved border data is compared as style 0 and color 0.
                if(other != null) {
                    styleIndex = other.borderStyles.getTop();
                    otherFillColor = other.getBorderColors().getTop();
                }

                if(fillColor != otherFillColor || thickness != styleIndex) {
                    useTop = false;
                }

                // On the first mismatching cell the loop stops and the reference becomes style -1
                // with color 0xFF444444.
                if(!useTop) {
                    c = c2 + 1;
                    fillColor = 0xFF444444;
                    thickness = -1;
                    break top;
                }
            }
        }

        // One TOP entry per call.
        borders.add(new BorderInfo(AFFECTED_BORDERS.TOP, thickness, fillColor));
    }

    /**
     * Adds the four side entries built for a single cell or merged range to the result set. As
     * with any HashSet, an entry equal to one already present is not added a second time.
     */
    private static void addAllBorders(final HashSet<BorderInfo> borders, final BorderInfo borderInfo1, final BorderInfo borderInfo2, final BorderInfo borderInfo3,
                               final BorderInfo borderInfo4) {
        borders.add(borderInfo1);
        borders.add(borderInfo2);
        borders.add(borderInfo3);
        borders.add(borderInfo4);
    }


    /**
     * Whole-column selections: reports the lines between rows inside the selected columns. The
     * reference is the column style of the first column. Rows 1 through getLastRowNum() - 3 are
     * scanned; a limit of 100 gives rows 1..97. Row 0 is left out because its top edge is the
     * outer top. Unlike the block collectors, a cell without data counts as style 0, color 0 and
     * is compared, so one empty cell breaks uniformity unless the reference is also 0/0.
     */
    private void collectHorizontalRangeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        // The active sheet index is fetched once and used for every position built in the scan.
        final int sheetIndex = this.model.getActiveSheetIndex();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        // Example: if getLastRowNum() returns 2, rowLimit is -1, the loop body never runs, and the
        // column style's top border is reported unchanged.
        final int rowLimit = sheet.getLastRowNum() - 3;
        final int commonColumn1 = range.getFirstCol();
        final int commonColumn2 = range.getLastCol();
        // Only the first selected column's style sets the reference. The styles of the other
        // selected columns are not read here.
        final CellStyle style = sheet.getColumnStyle(commonColumn1);

        // A missing column style leaves the reference at 0/0.
        if(style != null) {
            final short[] backgroundColor = style.getTopBorderColor();

            // The color is taken only when the array exists and hasTopBorderColor is set; the top
            // style is read whenever the style exists.
            if(backgroundColor != null && style.hasTopBorderColor()) {
                fillColor = Color.argb(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
            }

            thickness = style.getBorderTop();
        }

        boolean resolved = true;

        rowLoop:
        for(int r = 1, lastRow = rowLimit; r <= lastRow && resolved; r++) {
            for(int c = commonColumn1, endColumn = commonColumn2; c <= endColumn; c++) {
                final CellPosition3 cell = new CellPosition3(r, c, sheetIndex);
                short topStyle = 0;
                int topColor = 0;

                // hasCellData decides whether getCellResolvedBorders is called at all for this
                // position.
                if(this.model.hasCellData(cell)) {
                    final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                    if(cd != null) {
                        topStyle = cd.borderStyles.getTop();
                        topColor = cd.getBorderColors().getTop();
                    }
                }

                if(fillColor != topColor || thickness != topStyle) {
                    resolved = false;
                    break rowLoop;
                }
            }
        }

        // After any mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        // One HORIZONTAL entry. In the whole-column path computeBorders calls this even when a
        // single column is selected.
        borders.add(new BorderInfo(AFFECTED_BORDERS.HORIZONTAL, thickness, fillColor));
    }

    /**
     * Copies the whole border set onto every cell of the rectangle given by the four merge lookups
     * for cellPosition. Each cell receives all sides, not only the ones on the rectangle's
     * outline. Rows run from the getMergeFirstRow value to the getMergeLastRow value, and
     * columns from the getMergeFirstColumn value to the getMergeLastColumn value. A start past its end
     * visits nothing. This method does not change the set.
     */
    private void collectBordersAt(final Set<BorderInfo> borders, final CellPosition3 cellPosition) {
        // All four lookups take the given cell's row, column and sheet. Going by the loops, right
        // holds the first column and left the last, bottom the first row and top the last.
        final int right = this.model.getMergeFirstColumn(cellPosition.row, cellPosition.column, cellPosition.sheetIndex);
        final int bottom = this.model.getMergeFirstRow(cellPosition.row, cellPosition.column, cellPosition.sheetIndex);
        final int left = this.model.getMergeLastColumn(cellPosition.row, cellPosition.column, cellPosition.sheetIndex);
        final int top = this.model.getMergeLastRow(cellPosition.row, cellPosition.column, cellPosition.sheetIndex);

        // Example: a merge over rows 2..3 and columns 1..2 visits (2, 1), (2, 2), (3, 1) and (3,
        // 2), four cells in row order.
        for(int r = bottom, rowEnd = top; r <= rowEnd; r++) {
            for(int c = right, columnEnd = left; c <= columnEnd; c++) {
                final CellData mcd = this.model.getCellCached(new CellPosition3(r, c, cellPosition.sheetIndex), true);
                mcd.addBorders(borders);
            }
        }
    }

    /**
     * True only when the range is exactly one merge: its top-left cell reports isCellHidden, and
     * the merge range found at that cell equals the range. Because of the short-circuit,
     * getMergeRangeAt is called only after isCellHidden returned true. Both ranges go through
     * normalizeInPlace before equals is tested.
     */
    private boolean isMergedRange(final CellRange3 range) {
        final CellPosition3 topLeft = range.topLeftCell();
        return this.model.isCellHidden(topLeft, range.getSheetIndex())
                && this.model.getMergeRangeAt(topLeft, range.getSheetIndex()).normalizeInPlace().equals(range.normalizeInPlace());
    }

    /**
     * Pushes updaters onto the cell at columnIndex in every row that the sheet's rowIterator
     * yields. Rows that do not exist are not created, and null cells are skipped by
     * applyToCellObject.
     */
    private void applyToColumn(final int columnIndex, final int sheetIndex, StyleUpdater... styleUpdaters) {
        final Iterator<ChartRow> rows = this.model.getWorkbook().getSheet(sheetIndex).rowIterator();

        while(rows.hasNext()) {
            final ChartRow row = rows.next();
            applyToCellObject(row.getCell(columnIndex), styleUpdaters);
        }
    }

    /**
     * Reports the right side of column c over rows r1..r2. The reference is cell (r1, c): the
     * color comes from getRightBorderColor when hasRightBorderColor is set, and the style from
     * getBorderRight. It is compared against each data cell's resolved right border.
     */
    private void collectRightBorder(final HashSet<BorderInfo> borders, final int r1, final int r2, final int c) {
        int actualR = r1;
        boolean differentBorders = true;
        int r1color = 0;
        short r1sty = 0;
        final int sheetIndex = this.model.getActiveSheetIndex();
        // The active sheet index is fetched once and used both for the reference lookup and for
        // every compared position.
        final CellData first = this.model.getCellResolvedBorders(new CellPosition3(r1, c, sheetIndex),
                sheetIndex);

        if(first != null) {
            CellStyle style = first.getStyle();

            if(style != null) {
                final short[] fields = style.getRightBorderColor();

                // The color is taken only with hasRightBorderColor set; the right style is read
                // whenever the cell has a style.
                if(fields != null && style.hasRightBorderColor()) {
                    r1color = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                r1sty = style.getBorderRight();
            }
        }

        // The scan starts again at r1, so the reference cell is compared against its own resolved
        // right border. Example: rows 3..6 with c = 4 compare (3, 4) through (6, 4).
        actualR = r1;

        top:
        for(; actualR <= r2; actualR++) {
            CellPosition3 otherCellPosition = new CellPosition3(actualR, c, sheetIndex);

            // Cells without data are skipped; a data cell with no resolved border data is compared
            // as 0/0.
            if(this.model.hasCellData(otherCellPosition)) {
                int otherFillColor = 0;
                short styleIndex = 0;
                final CellData other = this.model.getCellResolvedBorders(otherCellPosition, sheetIndex);

                if(other != null) {
                    styleIndex = other.borderStyles.getRight();
                    otherFillColor = other.getBorderColors().getRight();
                }

                // Both the style and the color must equal the reference, or the side counts as
                // mixed.
                if(r1color != otherFillColor || r1sty != styleIndex) {
                    differentBorders = false;
                    break top;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differentBorders) {
            r1color = 0xFF444444;
            r1sty = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, r1sty, r1color));
    }

    /**
     * Reports the inner lines between the block's columns, read as the right sides of columns
     * c1..c2-1 in rows r1..r2, because the right of column c2 is the outer right checked by
     * collectRightBorder. The reference is the declared right border of cell (r1, c1).
     * computeBorders calls this only when the first and last columns differ. Example: columns 1..4
     * compare the right sides of columns 1, 2 and 3 in each row.
     */
    private void collectVerticalBorder(final HashSet<BorderInfo> borders, final int r1, final int r2, final int c1, final int c2) {
        int actualR = r1;
        // differentBorders stays true while every compared cell matches and turns false on the
        // first mismatch. The outer loop condition also tests it.
        boolean differentBorders = true;
        int r1color = 0;
        short r1sty = 0;
        final int sheetIndex = this.model.getActiveSheetIndex();
        final CellData first = this.model.getCellResolvedBorders(new CellPosition3(actualR, c1, sheetIndex),
                sheetIndex);

        if(first != null) {
            CellStyle style = first.getStyle();

            if(style != null) {
                final short[] fields = style.getRightBorderColor();

                // The color counts only with hasRightBorderColor set; a missing style leaves the
                // reference at 0/0.
                if(fields != null && style.hasRightBorderColor()) {
                    r1color = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                r1sty = style.getBorderRight();
            }
        }

        top:
        for(; actualR <= r2 && differentBorders; actualR++) {
            int c = c1;

            // c < c2 stops one column short of the last, matching the inner-line reading of the
            // right sides.
            for(; c < c2; c++) {
                CellPosition3 otherCellPosition = new CellPosition3(actualR, c, sheetIndex);

                // Cells without data are skipped; a data cell with no resolved border data is
                // compared as style 0 and color 0.
                if(this.model.hasCellData(otherCellPosition)) {
                    short styleIndex = 0;
                    int otherFillColor = 0;
                    final CellData other = this.model.getCellResolvedBorders(otherCellPosition, sheetIndex);

                    if(other != null) {
                        styleIndex = other.borderStyles.getRight();
                        otherFillColor = other.getBorderColors().getRight();
                    }

                    if(r1color != otherFillColor || r1sty != styleIndex) {
                        differentBorders = false;
                        // The labeled break leaves both loops at once, so the rest of the block is
                        // not loaded.
                        break top;
                    }
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differentBorders) {
            r1color = 0xFF444444;
            r1sty = -1;
        }

        // One VERTICAL entry per call.
        borders.add(new BorderInfo(AFFECTED_BORDERS.VERTICAL, r1sty, r1color));
    }

    /**
     * Reports the left side of column c over rows r1..r2. computeBorders passes topLeftPosition as
     * (r1, c). The color is taken from getLeftBorderColor only when hasLeftBorderColor is set, and the
     * style from getBorderLeft.
     */
    private void collectLeftBorder(final HashSet<BorderInfo> borders, final int r1, final int r2, final int c, final CellPosition3 topLeftPosition) {
        int r = r1;
        boolean differentBorders = true;
        int fillColor = 0;
        short thickness = 0;

        // A null result leaves the reference at style 0 and color 0.
        final CellData topLeft = this.model.getCellResolvedBorders(topLeftPosition, this.model.getActiveSheetIndex());

        if(topLeft != null) {
            CellStyle style = topLeft.getStyle();

            if(style != null) {
                final short[] fields = style.getLeftBorderColor();

                if(fields != null && style.hasLeftBorderColor()) {
                    fillColor = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                }

                thickness = style.getBorderLeft();
            }
        }

        // Rows r1..r2 of column c are compared, the reference cell included. Rows whose cell has
        // no data are skipped.
        top:
        for(; r <= r2 ; r++) {
            CellPosition3 otherCellPosition = new CellPosition3(r, c, this.model.getActiveSheetIndex());

            if(this.model.hasCellData(otherCellPosition)) {
                short styleIndex = 0;
                int otherFillColor = 0;
                final CellData other = this.model.getCellResolvedBorders(otherCellPosition, this.model.getActiveSheetIndex());

                if(other != null) {
                    // A data cell without resolved border data keeps 0/0 and is compared with
                    // those values.
                    styleIndex = other.borderStyles.getLeft();
                    otherFillColor = other.getBorderColors().getLeft();
                }

                // Style and color must both match; either one differing makes the side mixed.
                if(fillColor != otherFillColor || thickness != styleIndex) {
                    differentBorders = false;
                    break top;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differentBorders) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        // One LEFT entry per call.
        borders.add(new BorderInfo(AFFECTED_BORDERS.LEFT, thickness, fillColor));
    }

    /**
     * Whole-column selections: reports the lines between columns as the left edges of columns
     * first+1..last, since column first's left edge is the outer left. The reference is the column
     * style of column first+1. Rows 0..getLastRowNum()-3 are scanned, and empty cells are compared
     * as 0/0 as in collectHorizontalRangeBorder. This method is only called when the selection has
     * more than one column.
     */
    private void collectVerticalRangeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        int fillColor = 0;
        short thickness = 0;
        final int sheetIndex = this.model.getActiveSheetIndex();
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        // Example: if getLastRowNum() returns 50, rows 0..47 are scanned. A result under 3 gives a
        // negative limit and no scan, so the column style is reported as it is.
        final int rowLimit = sheet.getLastRowNum() - 3;
        final int commonColumn1 = range.getFirstCol();
        final int commonColumn2 = range.getLastCol();
        // Example: with columns 2..5 selected, the reference comes from column 3, and the left
        // sides of columns 3, 4 and 5 are compared in each scanned row.
        final CellStyle style = sheet.getColumnStyle(commonColumn1 + 1);

        if(style != null) {
            final short[] leftBorderColor = style.getLeftBorderColor();

            // The color is taken only with hasLeftBorderColor set; the left style is read whenever
            // the style exists.
            if(leftBorderColor != null && style.hasLeftBorderColor()) {
                fillColor = Color.argb(leftBorderColor[0], leftBorderColor[1], leftBorderColor[2], leftBorderColor[3]);
            }

            thickness = style.getBorderLeft();
        }

        boolean resolved = true;

        rowLoop:
        for(int r = 0, lastRow = rowLimit; r <= lastRow && resolved; r++) {
            for(int c = commonColumn1 + 1, endColumn = commonColumn2; c <= endColumn; c++) {
                final CellPosition3 cell = new CellPosition3(r, c, sheetIndex);
                // rightStyle and rightColor hold the cell's left side, as the reads below show.
                short rightStyle = 0;
                int rightColor = 0;

                if(this.model.hasCellData(cell)) {
                    final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                    if(cd != null) {
                        rightStyle = cd.borderStyles.getLeft();
                        rightColor = cd.getBorderColors().getLeft();
                    }
                }

                // Every scanned position is compared, including ones without data, which count as
                // 0/0.
                if(fillColor != rightColor || thickness != rightStyle) {
                    resolved = false;
                    break rowLoop;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.VERTICAL, thickness, fillColor));
    }

    /**
     * Whole-row selections: the lines between rows are the top edges of rows rowStart+1..rowEnd.
     * First all row styles must agree. Then every data cell in those rows, from column 0 to
     * min(getLastColumnNum(), 254), must match on its resolved top border. A mismatch in the first
     * pass skips the second, because that loop tests differentBorders.
     */
    private void collectInnerHorizontalBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        final int rowStart = range.getFirstRow();
        final int rowEnd = range.getLastRow();
        // Example: a getLastColumnNum() of 300 is capped below, so columns 0..254 are scanned; a
        // value of 10 scans columns 0..10.
        int columnEnd = sheet.getLastColumnNum();
        boolean differentBorders = true;
        int topColor = 0;
        short topStyle = 0;

        if(columnEnd > 254) {
            columnEnd = 254;
        }

        final int sheetIndex = this.model.getActiveSheetIndex();

        // Compare the row styles first
        for(int row = rowStart + 1; row <= rowEnd; row++) {
            final ChartRow rowEntry = sheet.getRow(row);
            short a = 0;
            int b = 0;

            if(rowEntry != null) {
                CellStyle style = rowEntry.getStyle();

                // The reference is captured from the first compared row only if that row has a
                // style; otherwise it stays 0/0 and later rows are held to 0/0.
                if(style != null) {
                    a = style.getBorderTop();
                    final short[] fields = style.getTopBorderColor();

                    // The color is taken only with hasTopBorderColor set; the top style is read
                    // whenever the row has a style.
                    if(fields != null && style.hasTopBorderColor()) {
                        b = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                    }

                    // If this is the first row the check won't make any changes.
                    // So we set the style to this row
                    if(row == rowStart + 1) {
                        topColor = b;
                        topStyle = a;
                    }
                }
            }

            // A row without an entry or style compares as 0/0, so once the reference has a nonzero
            // style, one unstyled row makes the side mixed.
            if(topColor != b || topStyle != a) {
                differentBorders = false;
                break;
            }
        }

        // Cells are scanned from column 0, not from the first selected column, in each of rows
        // rowStart+1..rowEnd.
        rowLoop:
        for(int actualR = rowStart + 1, r2 = rowEnd; actualR <= r2 && differentBorders; actualR++) {
            for(int c = 0, c2 = columnEnd; c <= c2; c++) {
                final CellPosition3 otherCellPosition = new CellPosition3(actualR, c, sheetIndex);

                if(this.model.hasCellData(otherCellPosition)) {
                    final CellData other = this.model.getCellResolvedBorders(otherCellPosition, sheetIndex);
                    // Unlike the block collectors, a data cell with null resolved border data is
                    // skipped here rather than compared as 0/0.
                    if(other != null) {
                        final short styleIndex = other.borderStyles.getTop();
                        final int otherFillColor = other.getBorderColors().getTop();

                        if(topColor != otherFillColor || topStyle != styleIndex) {
                            differentBorders = false;
                            break rowLoop;
                        }
                    }
                }
            }
        }

        // A mismatch in either pass reports style -1 with color 0xFF444444.
        if(!differentBorders) {
            topColor = 0xFF444444;
            topStyle = -1;
        }

        // One HORIZONTAL entry; computeBorders calls this only for several selected rows.
        borders.add(new BorderInfo(AFFECTED_BORDERS.HORIZONTAL, topStyle, topColor));
    }

    /**
     * Whole-row selections: the lines between columns are the left edges of columns
     * 1..min(getLastColumnNum() - 3, 254) in the selected rows, since column 0's left edge is the
     * outer left. The row styles are checked first, and the cell scan runs only if they agree.
     */
    private void collectInnerVerticalBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        boolean differentBorders = true;
        int leftColor = 0;
        short leftStyle = 0;

        // First step, check if there exists the same border on the left for all rows under test
        final int sheetIndex = this.model.getActiveSheetIndex();
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        final int rowStart = range.getFirstRow();
        final int rowEnd = range.getLastRow();
        // Example: getLastColumnNum() of 10 scans columns 1..7, and a value of 300 gives 297,
        // which is capped at 254.
        int columnEnd = sheet.getLastColumnNum() - 3;

        if(columnEnd > 254) {
            columnEnd = 254;
        }

        // Unlike the inner horizontal collector, every selected row's style is checked, the first
        // one included.
        for(int row = rowStart; row <= rowEnd; row++) {
            final ChartRow rowEntry = sheet.getRow(row);
            short a = 0;
            int b = 0;

            if(rowEntry != null) {
                CellStyle style = rowEntry.getStyle();
                // A row without an entry or style compares as 0/0 against the reference.
                if(style != null) {
                    a = style.getBorderLeft();
                    final short[] fields = style.getLeftBorderColor();
                    if(fields != null && style.hasLeftBorderColor()) {
                        b = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                    }
                    // The reference is captured from the first selected row only when that row has
                    // a style; otherwise it stays 0/0.
                    if(row == rowStart) {
                        leftColor = b;
                        leftStyle = a;
                    }
                }
            }

            // The break ends the row pass, and since differentBorders is now false the cell pass
            // below does not run.
            if(leftColor != b || leftStyle != a) {
                differentBorders = false;
                break;
            }
        }

        // The cell pass runs only when all row styles agreed. It compares each data cell's
        // resolved left side in the selected rows.
        top:
        for(int actualR = rowStart, r2 = rowEnd; actualR <= r2 && differentBorders; actualR++) {
            for(int c = 1, c2 = columnEnd; c <= c2; c++) {
                CellPosition3 otherCellPosition = new CellPosition3(actualR, c, sheetIndex);

                if(this.model.hasCellData(otherCellPosition)) {
                    final CellData other = this.model.getCellResolvedBorders(otherCellPosition, sheetIndex);

                    // A data cell with null resolved border data is skipped rather than compared.
                    if(other != null) {
                        final short styleIndex = other.borderStyles.getLeft();
                        final int otherFillColor = other.getBorderColors().getLeft();

                        if(leftColor != otherFillColor || leftStyle != styleIndex) {
                            differentBorders = false;
                            break top;
                        }
                    }
                }
            }
        }

        // After a mismatch in either pass the side is reported as style -1 with color 0xFF444444.
        if(!differentBorders) {
            leftColor = 0xFF444444;
            leftStyle = -1;
        }

        // One VERTICAL entry per call, added in the whole-row path whatever the number of selected
        // rows.
        borders.add(new BorderInfo(AFFECTED_BORDERS.VERTICAL, leftStyle, leftColor));
    }

    /**
     * Whole-column selections: reports the left side of the first selected column over rows
     * 0..getLastRowNum()-3, with that column's style as the reference. Only data cells are compared.
     */
    private void collectLeftEdgeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final int commonColumn = range.getFirstCol();
        final int sheetIndex = this.model.getActiveSheetIndex();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        // Example: a getLastRowNum() of 20 scans rows 0..17 of the first selected column.
        final int rowLimit = sheet.getLastRowNum() - 3;
        // The reference is the first selected column's own style; a missing style leaves it at
        // 0/0.
        final CellStyle style = sheet.getColumnStyle(commonColumn);

        if(style != null) {
            thickness = style.getBorderLeft();
            final short[] leftBorderColor = style.getLeftBorderColor();

            // The color is taken only with hasLeftBorderColor set; the left style is read whenever
            // the style exists.
            if(leftBorderColor != null && style.hasLeftBorderColor()) {
                fillColor = Color.argb(leftBorderColor[0], leftBorderColor[1], leftBorderColor[2], leftBorderColor[3]);
            }
        }

        boolean resolved = true;

        rowLoop:
        for(int r = 0, lastRow = rowLimit; r <= lastRow; r++) {
            final CellPosition3 cell = new CellPosition3(r, commonColumn, sheetIndex);

            if(this.model.hasCellData(cell)) {
                short leftStyle = 0;
                int leftColor = 0;
                final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                // A data cell whose resolved border data is null is compared as 0/0.
                if(cd != null) {
                    leftStyle = cd.borderStyles.getLeft();
                    leftColor = cd.getBorderColors().getLeft();
                }

                if(fillColor != leftColor || thickness != leftStyle) {
                    resolved = false;
                    break rowLoop;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.LEFT, thickness, fillColor));
    }

    /**
     * Whole-row selections: reports the left side of the selected rows as the left border of each
     * row's cell in column 0. No row or column style is consulted. Each cell is loaded with
     * loadCell and false, and its border data is compared. The reference comes from the first
     * selected row's cell only when that cell has data and loadCell returns it; otherwise it stays
     * 0/0.
     */
    private void collectLeftOuterBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        boolean differences = true;
        int leftColor = 0;
        short leftStyle = 0;
        final int rowStart = range.getFirstRow();
        final int rowEnd = range.getLastRow();
        final int sheetIndex = this.model.getActiveSheetIndex();

        for(int row = rowStart; row <= rowEnd; row++) {
            int a = 0;
            int b = 0;
            CellPosition3 cell = new CellPosition3(row, 0, sheetIndex);

            // A row whose column-0 cell has no data compares as 0/0 against the reference.
            if(this.model.hasCellData(cell)) {
                final CellData cd = this.model.loadCell(cell, false, sheetIndex);

                if(cd != null) {
                    a = cd.borderStyles.getLeft();
                    b = cd.getBorderColors().getLeft();

                    // The reference is captured from the first selected row, so that row always
                    // matches itself in the check below.
                    if(row == rowStart) {
                        leftColor = b;
                        leftStyle = (short) a;
                    }
                }
            }

            // The break stops at the first row that differs in style or color.
            if(leftColor != b || leftStyle != a) {
                differences = false;
                break;
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differences) {
            leftColor = 0xFF444444;
            leftStyle = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.LEFT, leftStyle, leftColor));
    }

    /**
     * Whole-column selections: reports the top side as the top borders of row 0 across the
     * selected columns. rowStart and rowEnd hold the first and last selected column, and the loop
     * variable row is a column index, so each position is (0, row). Example: columns 2..4 compare
     * (0, 2), (0, 3) and (0, 4).
     */
    private void collectTopOuterBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        boolean differences = true;
        int leftColor = 0;
        short leftStyle = 0;
        final int rowStart = range.getFirstCol();
        final int rowEnd = range.getLastCol();
        final int sheetIndex = this.model.getActiveSheetIndex();

        for(int row = rowStart; row <= rowEnd; row++) {
            int a = 0;
            int b = 0;
            CellPosition3 cell = new CellPosition3(0, row, sheetIndex);

            // A position without data compares as 0/0. The resolved borders are read only for
            // positions that have data.
            if(this.model.hasCellData(cell)) {
                CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                if(cd != null) {
                    a = cd.borderStyles.getTop();
                    b = cd.getBorderColors().getTop();

                    // The reference is captured from the first selected column's cell only when it
                    // has data and resolved border data; otherwise it stays 0/0.
                    if(row == rowStart) {
                        leftColor = b;
                        leftStyle = (short) a;
                    }
                }
            }

            // The first differing column ends the scan.
            if(leftColor != b || leftStyle != a) {
                differences = false;
                break;
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differences) {
            leftColor = 0xFF444444;
            leftStyle = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.TOP, leftStyle, leftColor));
    }

    /**
     * Whole-row selections: the reference is the row style of the first selected row. Each data
     * cell of that row, from the first selected column held in commonRow through getLastColumnNum()
     * inclusive, must match on its resolved top border. No cap at column 254 applies here.
     */
    private void collectTopEdgeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final int commonRow = range.getFirstCol();
        final int sheetIndex = this.model.getActiveSheetIndex();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        final int colEnd = sheet.getLastColumnNum();
        // The reference is the style of the first selected row; a missing row or style leaves it
        // at 0/0.
        final ChartRow row = sheet.getRow(range.getFirstRow());

        if(row != null) {
            final CellStyle style = row.getStyle();
            if(style != null) {
                final short[] topBorderColor = style.getTopBorderColor();

                // The color is taken only with hasTopBorderColor set; the top style is read
                // whenever the style exists.
                if(topBorderColor != null && style.hasTopBorderColor()) {
                    fillColor = Color.argb(topBorderColor[0], topBorderColor[1], topBorderColor[2], topBorderColor[3]);
                }

                thickness = style.getBorderTop();
            }
        }

        boolean resolved = true;

        colLoop:
        for(int c = commonRow, lastCol = colEnd; c <= lastCol; c++) {
            final CellPosition3 cell = new CellPosition3(range.getFirstRow(), c, sheetIndex);

            if(this.model.hasCellData(cell)) {
                short topStyle = 0;
                int topColor = 0;
                final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                // A data cell with null resolved border data is compared as 0/0.
                if(cd != null) {
                    topStyle = cd.borderStyles.getTop();
                    topColor = cd.getBorderColors().getTop();
                }

                if(fillColor != topColor || thickness != topStyle) {
                    resolved = false;
                    break colLoop;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.TOP, thickness, fillColor));
    }

    /**
     * Whole-column selections: reports the bottom side from column styles alone, and no cells are
     * read. commonRow1 and commonRow2 hold the first and last selected column. Each column's
     * bottom style and color, the color counted only when hasBottomBorderColor is set, must equal
     * the first column's. A missing column style counts as 0/0.
     */
    private void collectBottomEdgeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final int commonRow1 = range.getFirstCol();
        final int commonRow2 = range.getLastCol();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        boolean resolved = true;

        rowLoop:
        for(int c = commonRow1; c <= commonRow2; c++) {
            // The style is fetched per column, so each selected column is checked against the
            // reference captured from the first one.
            final CellStyle style = sheet.getColumnStyle(c);
            short bottomStyle = 0;
            int bottomColor = 0;

            if(style != null) {
                bottomStyle = style.getBorderBottom();
                final short[] bottomBorderColor = style.getBottomBorderColor();

                if(bottomBorderColor != null && style.hasBottomBorderColor()) {
                    bottomColor = Color.argb(bottomBorderColor[0], bottomBorderColor[1], bottomBorderColor[2],
                            bottomBorderColor[3]);
                }

                // The reference is captured only when the first column has a style; otherwise it
                // stays 0/0, and every styled column must then resolve to 0/0 as well.
                if(c == commonRow1) {
                    fillColor = bottomColor;
                    thickness = bottomStyle;
                }
            }

            // Example: columns 1..3 whose styles give bottom styles 1, 1 and 2 stop at column 3
            // and report the mismatch pair.
            if(fillColor != bottomColor || thickness != bottomStyle) {
                resolved = false;
                break rowLoop;
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, thickness, fillColor));
    }

    /**
     * Whole-row selections: the reference is the row style of the last selected row. Each data
     * cell of that row, from the first selected column through getLastColumnNum(), must match on its
     * resolved bottom border.
     */
    private void collectBottomOuterBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final int commonRow = range.getFirstCol();
        final int sheetIndex = this.model.getActiveSheetIndex();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        final int bottomRow = range.getLastRow();
        final int colEnd = sheet.getLastColumnNum();
        // The reference is the style of the last selected row; a missing row or style leaves it at
        // 0/0.
        final ChartRow row = sheet.getRow(bottomRow);

        if(row != null) {
            final CellStyle style = row.getStyle();
            if(style != null) {
                // The bottom style is read whenever the style exists, and the color only with
                // hasBottomBorderColor set.
                thickness = style.getBorderBottom();
                final short[] bottomBorderColor = style.getBottomBorderColor();

                if(bottomBorderColor != null && style.hasBottomBorderColor()) {
                    fillColor = Color.argb(bottomBorderColor[0], bottomBorderColor[1], bottomBorderColor[2],
                            bottomBorderColor[3]);
                }
            }
        }

        boolean resolved = true;

        // Columns from the first selected one through getLastColumnNum() are compared in the last
        // selected row; cells without data are skipped.
        colLoop:
        for(int c = commonRow, lastCol = colEnd; c <= lastCol; c++) {
            final CellPosition3 cell = new CellPosition3(bottomRow, c, sheetIndex);

            if(this.model.hasCellData(cell)) {
                short bottomStyle = 0;
                int bottomColor = 0;
                final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                // A data cell with null resolved border data is compared as 0/0.
                if(cd != null) {
                    bottomStyle = cd.borderStyles.getBottom();
                    bottomColor = cd.getBorderColors().getBottom();
                }

                if(fillColor != bottomColor || thickness != bottomStyle) {
                    resolved = false;
                    break colLoop;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.BOTTOM, thickness, fillColor));
    }

    /**
     * Whole-column selections: reports the right side of the last selected column over rows
     * 0..getLastRowNum()-3, with that column's style as the reference. Only data cells are compared.
     */
    private void collectRightEdgeBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        final int commonColumn = range.getLastCol();
        final int sheetIndex = this.model.getActiveSheetIndex();
        int fillColor = 0;
        short thickness = 0;
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        final int rowLimit = sheet.getLastRowNum() - 3;
        // The reference is the last selected column's own style; a missing style leaves it at 0/0.
        final CellStyle style = sheet.getColumnStyle(commonColumn);

        if(style != null) {
            thickness = style.getBorderRight();
            final short[] leftBorderColor = style.getRightBorderColor();

            // The color is taken only with hasRightBorderColor set; the right style is read
            // whenever the style exists.
            if(leftBorderColor != null && style.hasRightBorderColor()) {
                fillColor = Color.argb(leftBorderColor[0], leftBorderColor[1], leftBorderColor[2], leftBorderColor[3]);
            }
        }

        boolean resolved = true;

        rowLoop:
        for(int r = 0, lastRow = rowLimit; r <= lastRow; r++) {
            final CellPosition3 cell = new CellPosition3(r, commonColumn, sheetIndex);

            if(this.model.hasCellData(cell)) {
                // leftStyle and leftColor hold the cell's right side, as the reads below show.
                short leftStyle = 0;
                int leftColor = 0;
                final CellData cd = this.model.getCellResolvedBorders(cell, sheetIndex);

                if(cd != null) {
                    leftStyle = cd.borderStyles.getRight();
                    leftColor = cd.getBorderColors().getRight();
                }

                if(fillColor != leftColor || thickness != leftStyle) {
                    resolved = false;
                    break rowLoop;
                }
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!resolved) {
            fillColor = 0xFF444444;
            thickness = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, thickness, fillColor));
    }

    /**
     * Whole-row selections: only the row styles of the selected rows are compared, with color from
     * getRightBorderColor when hasRightBorderColor is set and style from getBorderRight. No cells are
     * read. A row without an entry or style counts as 0/0.
     */
    private void collectRightOuterBorder(final HashSet<BorderInfo> borders, final CellRange3 range) {
        boolean differences = true;
        int leftColor = 0;
        short leftStyle = 0;
        final int rowStart = range.getFirstRow();
        final int rowEnd = range.getLastRow();
        final ChartSheetModel sheet = this.model.getCurrentSheet();
        this.model.getMaxRow();

        // Each selected row's style is compared on its right side, the first row included.
        for(int row = rowStart; row <= rowEnd; row++) {
            int a = 0;
            int b = 0;

            ChartRow rowEntry = sheet.getRow(row);

            if(rowEntry != null) {
                CellStyle style = rowEntry.getStyle();

                if(style != null) {
                    a = style.getBorderRight();
                    final short[] fields = style.getRightBorderColor();

                    if(fields != null && style.hasRightBorderColor()) {
                        b = Color.argb(fields[0], fields[1], fields[2], fields[3]);
                    }

                    // The reference is captured from the first selected row only when that row has
                    // a style; otherwise it stays 0/0.
                    if(row == rowStart) {
                        leftColor = b;
                        leftStyle = (short) a;
                    }
                }
            }

            // The first row that differs in style or color ends the loop.
            if(leftColor != b || leftStyle != a) {
                differences = false;
                break;
            }
        }

        // After a mismatch the side is reported as style -1 with color 0xFF444444.
        if(!differences) {
            leftColor = 0xFF444444;
            leftStyle = -1;
        }

        borders.add(new BorderInfo(AFFECTED_BORDERS.RIGHT, leftStyle, leftColor));
    }

    // Collect the borders shared by the current selection
    public final Set<BorderInfo> computeBorders() {
        // The result is a new HashSet on every call. Each entry carries one side and either the
        // shared style and color or style -1 with color 0xFF444444. The top-left cell is taken
        // before the shape test because the single-cell and merged path reads its borders.
        final CellRange3 selection = this.model.selection;
        final CellPosition3 topLeft = selection.topLeftCell();
        final HashSet<BorderInfo> bundles;

        // Only a selection that is neither one cell nor exactly one merged range is split into
        // sides. A merge behaves like a single cell and uses the top-left cell's borders.
        if(!selection.isSingleCell() && !isMergedRange(selection)) {

            // We have some defined selection type which enable the check of existing borders.
            if(this.model.selectionMode == 3) {
                // Whole rows selected
                final HashSet<BorderInfo> resultBundles = new HashSet<>();
                // Left
                collectLeftOuterBorder(resultBundles, selection);
                // Right
                collectRightOuterBorder(resultBundles, selection);
                // Top
                collectTopEdgeBorder(resultBundles, selection);
                // Bottom
                collectBottomOuterBorder(resultBundles, selection);
                // Vertical internal
                collectInnerVerticalBorder(resultBundles, selection);
                // Horizontal internal
                if(selection.getFirstRow() != selection.getLastRow()) {
                    // Inner horizontal lines exist only when more than one row is selected, so a
                    // one-row selection gets no HORIZONTAL entry.
                    collectInnerHorizontalBorder(resultBundles, selection);
                }
                // The whole-row path adds LEFT, RIGHT, TOP, BOTTOM and VERTICAL entries on every
                // call, and HORIZONTAL only for several rows.
                bundles = resultBundles;
            } else if(this.model.selectionMode == 4) {
                // Whole columns selected
                final HashSet<BorderInfo> resultBundles = new HashSet<>();
                // Left
                collectLeftEdgeBorder(resultBundles, selection);
                // Right
                collectRightEdgeBorder(resultBundles, selection);
                // Top
                collectTopOuterBorder(resultBundles, selection);
                // Bottom
                collectBottomEdgeBorder(resultBundles, selection);
                // Horizontal
                collectHorizontalRangeBorder(resultBundles, selection);
                // Vertical
                if(selection.getFirstCol() != selection.getLastCol()) {
                    // Inner vertical lines exist only when more than one column is selected.
                    collectVerticalRangeBorder(resultBundles, selection);
                }
                // The whole-column path adds LEFT, RIGHT, TOP, BOTTOM and HORIZONTAL entries on
                // every call, and VERTICAL only for several columns.
                bundles = resultBundles;
            } else {
                // Any other multi-cell selection is treated as a plain block and read through the
                // cell-based collectors.
                final HashSet<BorderInfo> resultBundles = new HashSet<>();
                final int startRow = selection.getFirstRow();
                final int endRow = selection.getLastRow();
                final int startCol = selection.getFirstCol();
                final int endCol = selection.getLastCol();
                // Passed as the reference for the left and top sides, which both start at the
                // block's top-left corner.
                final CellPosition3 topLeftPosition = selection.topLeftCell();
                final CellPosition3 bottomRightPosition = new CellPosition3(startRow, endCol, this.model.getActiveSheetIndex());

                // Left and right take the row span plus one column, top takes row startRow over
                // the column span, and bottom takes row endRow over it. Example: rows 3..6 and
                // columns 1..4 check column 1's left, column 4's right, row 3's top and row 6's
                // bottom.
                collectLeftBorder(resultBundles, startRow, endRow, startCol, topLeftPosition);
                collectRightBorder(resultBundles, startRow, endRow, endCol);
                collectTopBorder(resultBundles, startRow, startCol, endCol, topLeftPosition);
                collectBottomBorder(resultBundles, endRow, startCol, endCol);

                // Check for horizontal or vertical borders
                if(startRow != endRow) {
                    // Inner horizontal lines are checked only for more than one row.
                    collectHorizontalBorder(resultBundles, startRow, endRow, startCol, endCol);
                }
                if(startCol != endCol) {
                    // Inner vertical lines are checked only for more than one column.
                    collectVerticalBorder(resultBundles, startRow, endRow, startCol, endCol);
                }

                bundles = resultBundles;
            }
        } else {
            // Single cell or exactly one merged range: the four sides come from the top-left cell
            // alone. Nothing is compared, so no side here is reported as the mismatch pair.
            bundles = new HashSet<>();
            final CellData resolvedCellData = this.model.getCellResolvedBorders(topLeft, this.model.getActiveSheetIndex());
            // If the model has no resolved data for the cell, the returned set stays empty.
            if(resolvedCellData != null) {
                final CellStyle cellStyle = resolvedCellData.getStyle();
                // With a style, the cell's declared borders are reported; without one, the
                // resolved border data is used below.
                if(cellStyle != null) {
                    // The sides are read as pairs here: left from getLeftBorderColor and
                    // getBorderLeft, top from getTopBorderColor and getBorderTop, right from
                    // getRightBorderColor and getBorderRight, bottom from getBottomBorderColor and
                    // getBorderBottom. The range collectors read the same pairs.
                    short[] r = cellStyle.getLeftBorderColor();
                    // Colors here are taken whenever an array is present, without the hasLeftBorderColor,
                    // hasTopBorderColor, hasRightBorderColor or hasBottomBorderColor checks used by the range collectors.
                    // A missing array gives 0.
                    final int leftColor = r != null ? Color.argb(r[0], r[1], r[2], r[3]) : 0;
                    r = cellStyle.getTopBorderColor();
                    final int topColor = r != null ? Color.argb(r[0], r[1], r[2], r[3]) : 0;
                    r = cellStyle.getRightBorderColor();
                    final int rightColor = r != null ? Color.argb(r[0], r[1], r[2], r[3]) : 0;
                    r = cellStyle.getBottomBorderColor();
                    final int bottomColor = r != null ? Color.argb(r[0], r[1], r[2], r[3]) : 0;

                    // Each side's style comes from the matching getBorder call and its color from
                    // the matching array read above.
                    addAllBorders(bundles, new BorderInfo(AFFECTED_BORDERS.LEFT, cellStyle.getBorderLeft(), leftColor),
                            new BorderInfo(AFFECTED_BORDERS.RIGHT, cellStyle.getBorderRight(), rightColor),
                            new BorderInfo(AFFECTED_BORDERS.TOP, cellStyle.getBorderTop(), topColor),
                            new BorderInfo(AFFECTED_BORDERS.BOTTOM, cellStyle.getBorderBottom(), bottomColor));
                } else {
                    // Without a style, the resolved colors and styles are passed through as they
                    // are, with no color built from an ARGB array.
                    final BorderColors r = resolvedCellData.getBorderColors();
                    final BorderStyles s = resolvedCellData.borderStyles;
                    addAllBorders(bundles, new BorderInfo(AFFECTED_BORDERS.LEFT, s.getLeft(), r.getLeft()),
                            new BorderInfo(AFFECTED_BORDERS.RIGHT, s.getRight(), r.getRight()),
                            new BorderInfo(AFFECTED_BORDERS.TOP, s.getTop(), r.getTop()),
                            new BorderInfo(AFFECTED_BORDERS.BOTTOM, s.getBottom(), r.getBottom()));
                }
            }
        }

        // Every path returns a set; it is never null.
        return bundles;
    }

    /**
     * Writes the given entries onto targetRangeSrc in sheetIndex, choosing one of four paths in
     * this order: whole columns, whole rows, a single cell or exactly one merged range, and any
     * other block. Each entry's affectedBorder decides which sides of which columns, rows or cells
     * change. Style writes go to copies of the existing column or row styles, while the cell paths
     * add borders directly to cell data.
     */
    public final void applyBorders(final Set<BorderInfo> bundles, final CellRange3 targetRangeSrc, final int sheetIndex) {

        new BorderApplyContext(this, bundles, targetRangeSrc, sheetIndex);
        final ChartWorkbook workbook = this.model.getWorkbook();

            // Whole-column targets change column styles and push the matching update to the cell
            // in that column of every existing row.
            if(targetRangeSrc.isFullColumn()) {
                // leftSide and rightSide are the first and last target columns. LEFT, RIGHT and
                // VERTICAL test the loop column against them.
                final int leftSide = targetRangeSrc.normalizeInPlace().getFirstCol();
                final int rightSide = targetRangeSrc.normalizeInPlace().getLastCol();
                final ChartSheetModel sheet = workbook.getSheet(sheetIndex);

                // The outer loop runs over entries and the inner one over columns, so each
                // column's style is fetched, copied, edited and stored back with setColumnStyle
                // once per entry.
                for(BorderInfo bInfo : bundles) {
                    final AFFECTED_BORDERS side = bInfo.affectedBorder;

                    for(int columnIndex = leftSide; columnIndex <= rightSide; columnIndex++) {
                        // evictColumn runs before the column style is read, for every entry and
                        // column.
                        this.model.evictColumn(columnIndex);
                        final CellStyle styleCopy = sheet.getColumnStyle(columnIndex);
                        // A new style is made from the column's current one and its fields are
                        // copied in, so the setters below edit this copy before it is stored.
                        final CellStyle newStyle = workbook.createCellStyle(styleCopy);
                        newStyle.copyStyleFrom(styleCopy);

                        // The entry's int style is narrowed to short, and its packed color is
                        // split into alpha, red, green and blue for the four-argument setters.
                        // Example: 0xFF102030 splits into 255, 16, 32 and 48.
                        final short thickness = (short) bInfo.style;
                        final int a = Color.alpha(bInfo.color);
                        final int r = Color.red(bInfo.color);
                        final int g = Color.green(bInfo.color);
                        final int b = Color.blue(bInfo.color);

                        // Throughout applyBorders a side is written as a pair of setters. Left is
                        // setBorderLeft with setLeftBorderColor, right is setBorderRight with
                        // setRightBorderColor, top is setBorderTop with setTopBorderColor, and bottom is
                        // setBorderBottom with setBottomBorderColor. Keep both halves of a pair
                        // together in every branch.
                        switch(side) {
                            // Top border
                            case TOP:
                                break;
                            // Bottom border update
                            case BOTTOM:
                                break;
                            case LEFT:
                                // Only the first target column's left side changes for a LEFT
                                // entry; the other columns keep their left side.
                                if(columnIndex == leftSide) {
                                    newStyle.setBorderLeft(thickness);
                                    newStyle.setLeftBorderColor(a, r, g, b);
                                    applyToColumn(columnIndex, sheetIndex, new LeftEdgeStyle(this, newStyle, (byte) 0));

                                    // When there is a column to the left, its right side gets the
                                    // same thickness and color, so the edge the two columns share
                                    // reads the same from both sides. Column 0 has no such
                                    // neighbor.
                                    if(leftSide > 0) {
                                        CellStyle prevStyle = sheet.getColumnStyle(columnIndex - 1);
                                        CellStyle stleforPrev = workbook.createCellStyle(prevStyle);
                                        stleforPrev.copyStyleFrom(prevStyle);
                                        stleforPrev.setRightBorderColor(a, r, g, b);
                                        stleforPrev.setBorderRight(thickness);
                                        // The neighbor's column style is stored first, then its
                                        // cells get the right-side update built from the same
                                        // style.
                                        sheet.setColumnStyle(columnIndex - 1, workbook.getCellStyleIndex(stleforPrev));
                                        applyToColumn(columnIndex - 1, sheetIndex, new RightEdgeStyle(this, stleforPrev, (byte) 0));
                                    }
                                }

                                break;
                            case RIGHT:
                                // Only the last target column's right side changes. The column
                                // after it gets the matching left side, stored as its column style
                                // and pushed to its cells.
                                if(columnIndex == rightSide) {
                                    newStyle.setBorderRight(thickness);
                                    newStyle.setRightBorderColor(a, r, g, b);
                                    applyToColumn(columnIndex, sheetIndex, new RightEdgeStyle(this, newStyle, (byte) 0));
                                    int affectedColumn = columnIndex + 1;
                                    CellStyle sibItrStyle = sheet.getColumnStyle(affectedColumn);
                                    CellStyle leftSibling = workbook.createCellStyle(sibItrStyle);
                                    leftSibling.copyStyleFrom(sibItrStyle);
                                    leftSibling.setLeftBorderColor(a, r, g, b);
                                    leftSibling.setBorderLeft(thickness);
                                    sheet.setColumnStyle(affectedColumn, workbook.getCellStyleIndex(leftSibling));
                                    applyToColumn(affectedColumn, sheetIndex, new LeftEdgeStyle(this, leftSibling, (byte) 0));
                                }
                                break;
                            case VERTICAL:
                                // Example with columns 2..5: columns 3 and 4 get both left and
                                // right, column 2 only its right and column 5 only its left, so
                                // the outer left and right keep their current borders.
                                if(columnIndex != leftSide && columnIndex != rightSide) {
                                    newStyle.setBorderLeft(thickness);
                                    newStyle.setLeftBorderColor(a, r, g, b);
                                    newStyle.setBorderRight(thickness);
                                    newStyle.setRightBorderColor(a, r, g, b);
                                    applyToColumn(columnIndex, sheetIndex, new LeftEdgeStyle(this, newStyle, (byte) 0),
                                            new RightEdgeStyle(this, newStyle, (byte) 0));
                                } else if(columnIndex == leftSide) {
                                    newStyle.setBorderRight(thickness);
                                    newStyle.setRightBorderColor(a, r, g, b);
                                    applyToColumn(columnIndex, sheetIndex, new RightEdgeStyle(this, newStyle, (byte) 0));
                                } else if(columnIndex == rightSide) {
                                    newStyle.setBorderLeft(thickness);
                                    newStyle.setLeftBorderColor(a, r, g, b);
                                    applyToColumn(columnIndex, sheetIndex, new LeftEdgeStyle(this, newStyle, (byte) 0));
                                }

                                break;
                            // Clears all four sides of each target column to style 0 with color
                            // components 0, 0, 0 and 0, and pushes the cleared style to the cells
                            // through NoBorderStyle. Neighbor columns are not touched.
                            case NONE:
                                newStyle.setBorderLeft((short) 0);
                                newStyle.setLeftBorderColor(0, 0, 0, 0);
                                newStyle.setBorderRight((short) 0);
                                newStyle.setRightBorderColor(0, 0, 0, 0);
                                newStyle.setBorderBottom((short) 0);
                                newStyle.setBottomBorderColor(0, 0, 0, 0);
                                newStyle.setBorderTop((short) 0);
                                newStyle.setTopBorderColor(0, 0, 0, 0);
                                applyToColumn(columnIndex, sheetIndex, new NoBorderStyle(this, newStyle, (byte) 0));
                                break;
                            // Every target column gets the same top and bottom, with both updaters
                            // pushed to its cells in one applyToColumn call.
                            case HORIZONTAL:
                                newStyle.setBorderTop(thickness);
                                newStyle.setTopBorderColor(a, r, g, b);
                                newStyle.setBorderBottom(thickness);
                                newStyle.setBottomBorderColor(a, r, g, b);
                                applyToColumn(columnIndex, sheetIndex, new TopEdgeStyle(this, newStyle, (byte) 0),
                                        new BottomEdgeStyle(this, newStyle, (byte) 0));
                                break;
                        }

                        // The edited copy becomes the column style for every entry and column,
                        // even when the entry's case made no change.
                        sheet.setColumnStyle(columnIndex, workbook.getCellStyleIndex(newStyle));
                    }
                }

            } else if(targetRangeSrc.isFullRow()) {
                // Whole-row target: unlike the column path, the loop runs over rows and then
                // entries, so one style copy per row gathers every entry before it is stored at
                // the end.
                int firstRow = targetRangeSrc.normalizeInPlace().getFirstRow();
                int lastRow = targetRangeSrc.normalizeInPlace().getLastRow();
                final ChartSheetModel sheet = workbook.getSheet(sheetIndex);

                for(int rowRefIndex = firstRow; rowRefIndex <= lastRow; rowRefIndex++) {
                    // evictRow runs before the row is fetched.
                    this.model.evictRow(rowRefIndex);
                    ChartRow rowRef = sheet.getRow(rowRefIndex);

                    // A missing row is created so that the row style can be set on it.
                    if(rowRef == null) {
                        rowRef = sheet.getOrCreateRow(rowRefIndex);
                    }

                    // The copy is made once per row, and every entry below edits this same object.
                    final CellStyle rowStyle = rowRef.getStyle();
                    final CellStyle newStyleObject = workbook.createCellStyle(rowStyle);
                    newStyleObject.copyStyleFrom(rowStyle);

                    // Place the update code to cells
                    for(BorderInfo bInfo : bundles) {
                        final AFFECTED_BORDERS side = bInfo.affectedBorder;
                        final short thickness = (short) bInfo.style;
                        final int a = Color.alpha(bInfo.color);
                        final int r = Color.red(bInfo.color);
                        final int g = Color.green(bInfo.color);
                        final int b = Color.blue(bInfo.color);

                        switch(side) {
                            // Top border
                            case TOP:
                                // Only the first target row gets the top side for a TOP entry.
                                if(rowRefIndex == firstRow) {
                                    newStyleObject.setBorderTop(thickness);
                                    newStyleObject.setTopBorderColor(a, r, g, b);
                                    applyToCell(rowRefIndex, sheetIndex, new TopEdgeStyle(this, newStyleObject, (byte) 0));
                                    // When there is a row above, its bottom side is set to the
                                    // same thickness and color, stored as its row style and pushed
                                    // to its existing cells, so the shared edge agrees. That row
                                    // is created first if missing.
                                    if(firstRow > 0) {
                                        int affectedRow = rowRefIndex - 1;
                                        ChartRow sibling = sheet.getRow(affectedRow);
                                        if(sibling == null) {
                                            sibling = sheet.getOrCreateRow(affectedRow);
                                        }

                                        CellStyle siblingStyle = sibling.getStyle();
                                        CellStyle bottomSibling = workbook.createCellStyle(siblingStyle);
                                        bottomSibling.copyStyleFrom(siblingStyle);
                                        bottomSibling.setBottomBorderColor(a, r, g, b);
                                        bottomSibling.setBorderBottom(thickness);
                                        // The workbook index is narrowed to short for
                                        // setStyleIndex.
                                        sibling.setStyleIndex((short) workbook.getCellStyleIndex(bottomSibling));
                                        applyToCell(affectedRow, sheetIndex, new BottomEdgeStyle(this, bottomSibling, (byte) 0));
                                    }
                                }

                                break;
                            // Bottom border update
                            case BOTTOM:
                                // Only the last target row gets the bottom side. The row below
                                // then gets the matching top, being created first if it is
                                // missing.
                                if(rowRefIndex == lastRow) {
                                    newStyleObject.setBorderBottom(thickness);
                                    newStyleObject.setBottomBorderColor(a, r, g, b);
                                    applyToCell(rowRefIndex, sheetIndex, new BottomEdgeStyle(this, newStyleObject, (byte) 0));
                                    int affectedRow = rowRefIndex + 1;
                                    ChartRow sibling = sheet.getRow(affectedRow);
                                    if(sibling == null) {
                                        sibling = sheet.getOrCreateRow(affectedRow);
                                    }

                                    CellStyle siblingStyle = sibling.getStyle();
                                    CellStyle topSibling = workbook.createCellStyle(siblingStyle);
                                    topSibling.copyStyleFrom(siblingStyle);

                                    topSibling.setTopBorderColor(a, r, g, b);
                                    topSibling.setBorderTop(thickness);
                                    sibling.setStyleIndex((short) workbook.getCellStyleIndex(topSibling));
                                    applyToCell(affectedRow, sheetIndex, new TopEdgeStyle(this, topSibling, (byte) 0));
                                }
                                break;
                            case LEFT:
                                break;
                            case RIGHT:
                                break;
                            // Every target row gets both left and right for a VERTICAL entry.
                            case VERTICAL:
                                newStyleObject.setBorderLeft(thickness);
                                newStyleObject.setLeftBorderColor(a, r, g, b);
                                newStyleObject.setBorderRight(thickness);
                                newStyleObject.setRightBorderColor(a, r, g, b);
                                applyToCell(rowRefIndex, sheetIndex, new LeftEdgeStyle(this, newStyleObject, (byte) 0),
                                        new RightEdgeStyle(this, newStyleObject, (byte) 0));
                                break;
                            case NONE:
                                newStyleObject.setBorderLeft((short) 0);
                                newStyleObject.setLeftBorderColor(0, 0, 0, 0);
                                newStyleObject.setBorderRight((short) 0);
                                newStyleObject.setRightBorderColor(0, 0, 0, 0);
                                newStyleObject.setBorderBottom((short) 0);
                                newStyleObject.setBottomBorderColor(0, 0, 0, 0);
                                newStyleObject.setBorderTop((short) 0);
                                newStyleObject.setTopBorderColor(0, 0, 0, 0);
                                applyToCell(rowRefIndex, sheetIndex, new NoBorderStyle(this, newStyleObject, (byte) 0));
                                break;
                            // Example with rows 4..7: rows 5 and 6 get top and bottom, row 4 only
                            // its bottom and row 7 only its top. With a single target row, that
                            // row first gets the bottom and then the top.
                            case HORIZONTAL:
                                if(rowRefIndex != firstRow && rowRefIndex != lastRow) {
                                    newStyleObject.setBorderBottom(thickness);
                                    newStyleObject.setBottomBorderColor(a, r, g, b);
                                    newStyleObject.setBorderTop(thickness);
                                    newStyleObject.setTopBorderColor(a, r, g, b);
                                    applyToCell(rowRefIndex, sheetIndex, new TopEdgeStyle(this, newStyleObject, (byte) 0),
                                            new BottomEdgeStyle(this, newStyleObject, (byte) 0));
                                }

                                if(rowRefIndex == firstRow) {
                                    newStyleObject.setBorderBottom(thickness);
                                    newStyleObject.setBottomBorderColor(a, r, g, b);
                                    applyToCell(rowRefIndex, sheetIndex, new BottomEdgeStyle(this, newStyleObject, (byte) 0));
                                }

                                if(rowRefIndex == lastRow) {
                                    newStyleObject.setBorderTop(thickness);
                                    newStyleObject.setTopBorderColor(a, r, g, b);
                                    applyToCell(rowRefIndex, sheetIndex, new TopEdgeStyle(this, newStyleObject, (byte) 0));
                                }

                                break;
                        }
                    }

                    // After all entries are processed, the accumulated copy becomes the row's
                    // style.
                    rowRef.setStyleIndex((short) workbook.getCellStyleIndex(newStyleObject));
                }
            } else if(targetRangeSrc.isSingleCell() || isMergedRange(targetRangeSrc)) {
                // Check if the selection is merged range
                final CellPosition3 po = new CellPosition3(targetRangeSrc.getFirstRow(), targetRangeSrc.getFirstCol(), sheetIndex);
                // The entries are added to the cell at the range's first row and column before any
                // neighbor is touched.
                final CellData cd = this.model.loadCell(po, true, sheetIndex);
                cd.addBorders(bundles);
                final CellRange3 topLeftCheck;

                // isCellHidden is the test for a merge here. Every cell of the merge then gets the
                // full set, and the merge range becomes the area whose outside neighbors are
                // updated below.
                if(this.model.isCellHidden(po, sheetIndex)) {
                    // Apply to all merged cells
                    collectBordersAt(bundles, po);
                    topLeftCheck = this.model.getMergeRangeAt(po, sheetIndex);
                } else {
                    // A plain single cell acts as a one-cell area.
                    topLeftCheck = po.toRange();
                }

                // Each entry mirrors its side onto the strip of cells just outside the area; cells
                // inside the area are not changed by this loop.
                for(BorderInfo bInfo : bundles) {
                    // Null entries in the set are skipped.
                    if(bInfo != null) {
                        final AFFECTED_BORDERS side = bInfo.affectedBorder;

                        switch(side) {

                            // Top border
                            case TOP:
                                // The row above exists only when the area starts below row 0. Each
                                // cell above the area gets the entry as its bottom side.
                                if(topLeftCheck.getFirstRow() > 0) {
                                    for(int cp = topLeftCheck.getFirstCol(), lastCol = topLeftCheck.getLastCol(); cp <= lastCol; cp++) {
                                        final CellPosition3 topNeighbor = new CellPosition3(topLeftCheck.getFirstRow() - 1, cp, sheetIndex);
                                        final CellData cellModel = this.model.loadCell(topNeighbor, true, sheetIndex);
                                        // A neighbor is written only when loadCell returns it and
                                        // it already has border styles.
                                        if(cellModel != null && cellModel.getBorderStyles() != null) {
                                            cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.BOTTOM, bInfo.style, bInfo.color));
                                        }
                                    }
                                }

                                break;

                            // Bottom border update
                            case BOTTOM:
                                // Each cell directly below the area gets the entry as its top
                                // side.
                                for(int cp = topLeftCheck.getFirstCol(), lastCol = topLeftCheck.getLastCol(); cp <= lastCol; cp++) {
                                    final CellPosition3 bottomNeighbor = new CellPosition3(topLeftCheck.getLastRow() + 1, cp, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(bottomNeighbor, true, sheetIndex);
                                    if(cellModel != null && cellModel.getBorderStyles() != null) {
                                        cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.TOP, bInfo.style, bInfo.color));
                                    }
                                }

                                break;
                            case LEFT:
                                // Left neighbors are handled only when the area starts after
                                // column 0. Each cell to the left gets the entry as its right
                                // side.
                                if(topLeftCheck.getFirstCol() > 0) {
                                    for(int cp = topLeftCheck.getFirstRow(), lastRow = topLeftCheck.getLastRow(); cp <= lastRow; cp++) {
                                        final CellPosition3 leftNeighbor = new CellPosition3(cp, topLeftCheck.getFirstCol() - 1, sheetIndex);
                                        final CellData cellModel = this.model.loadCell(leftNeighbor, true, sheetIndex);
                                        if(cellModel != null && cellModel.getBorderStyles() != null) {
                                            cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.RIGHT, bInfo.style, bInfo.color));
                                        }

                                    }
                                }
                                break;
                            case RIGHT:

                                {
                                    // Each cell directly right of the area gets the entry as its
                                    // left side.
                                    for(int cp = topLeftCheck.getFirstRow(), lastRow = topLeftCheck.getLastRow(); cp <= lastRow; cp++) {
                                        final CellPosition3 rightNeighbor = new CellPosition3(cp, topLeftCheck.getLastCol() + 1, sheetIndex);
                                        final CellData cellModel = this.model.loadCell(rightNeighbor, true, sheetIndex);
                                        if(cellModel != null && cellModel.getBorderStyles() != null) {
                                            cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.LEFT, bInfo.style, bInfo.color));
                                        }
                                    }
                                }
                                break;
                            case NONE:
                                // NONE ignores the entry's own values and sets the facing sides of
                                // all four neighbor strips to style 0 and color 0. The left and
                                // top strips are handled only when they exist.
                                if(topLeftCheck.getFirstCol() > 0) {
                                    for(int cp = topLeftCheck.getFirstRow(), lastRow = topLeftCheck.getLastRow(); cp <= lastRow; cp++) {
                                        final CellPosition3 leftNeighbor = new CellPosition3(cp, topLeftCheck.getFirstCol() - 1, sheetIndex);
                                        final CellData cellModel = this.model.loadCell(leftNeighbor, true, sheetIndex);
                                        if(cellModel != null && cellModel.getBorderStyles() != null) {
                                            cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.RIGHT, 0, 0));
                                        }
                                    }
                                }

                                if(topLeftCheck.getFirstRow() > 0) {
                                    for(int cp = topLeftCheck.getFirstCol(), lastCol = topLeftCheck.getLastCol(); cp <= lastCol; cp++) {
                                        final CellPosition3 topNeighbor = new CellPosition3(topLeftCheck.getFirstRow() - 1, cp, sheetIndex);
                                        final CellData cellModel = this.model.loadCell(topNeighbor, true, sheetIndex);
                                        if(cellModel != null && cellModel.getBorderStyles() != null) {
                                            cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.BOTTOM, 0, 0));
                                        }
                                    }
                                }

                                // Remove neighbor from right
                                for(int cp = topLeftCheck.getFirstRow(), lastRow = topLeftCheck.getLastRow(); cp <= lastRow; cp++) {
                                    // Each cell right of the area has its left side cleared.
                                    final CellPosition3 rightNeighbor = new CellPosition3(cp, topLeftCheck.getLastCol() + 1, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(rightNeighbor, true, sheetIndex);
                                    if(cellModel != null && cellModel.getBorderStyles() != null) {
                                        cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.LEFT, 0, 0));
                                    }

                                }

                                // Remove neighbor from bottom
                                for(int cp = topLeftCheck.getFirstCol(), lastCol = topLeftCheck.getLastCol(); cp <= lastCol; cp++) {
                                    // Each cell below the area has its top side cleared.
                                    final CellPosition3 bottomNeighbor = new CellPosition3(topLeftCheck.getLastRow() + 1, cp, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(bottomNeighbor, true, sheetIndex);
                                    if(cellModel != null && cellModel.getBorderStyles() != null) {
                                        cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.TOP, 0, 0));
                                    }
                                }
                                break;
                        }
                    }
                }
            } else {
                // Go through all cells and apply the borders
                final int x1 = targetRangeSrc.getFirstCol();
                // Block target: x1 and x2 are the first and last columns, y1 and y2 the first and
                // last rows.
                final int y1 = targetRangeSrc.getFirstRow();
                final int x2 = targetRangeSrc.getLastCol();
                final int y2 = targetRangeSrc.getLastRow();

                // Each entry writes onto the block's edge or inner cells and mirrors the change
                // onto the cell across each affected edge.
                for(BorderInfo bInfo : bundles) {
                    final AFFECTED_BORDERS side = bInfo.affectedBorder;

                    switch(side) {
                        // Top border
                        case TOP:
                            // Each cell of the first row gets the entry as its top side.
                            for(int cp = x1; cp <= x2; cp++) {
                                final CellPosition3 topNeighbor = new CellPosition3(y1, cp, sheetIndex);
                                final CellData cellModel = this.model.loadCell(topNeighbor, true, sheetIndex);
                                cellModel.addBorder(bInfo);

                                // A cell for which isCellHidden is true hands the whole entry set,
                                // not just this side, to every cell of its merge through
                                // collectBordersAt.
                                if(this.model.isCellHidden(topNeighbor, sheetIndex)) {
                                    // Apply to all merged cells
                                    collectBordersAt(bundles, topNeighbor);
                                }

                                // The cell above gets the matching bottom when the row exists and
                                // the cell already has border styles.
                                if(topNeighbor.row > 0) {
                                    final CellPosition3 neighborTop = new CellPosition3(topNeighbor.row - 1, topNeighbor.column, sheetIndex);
                                    final CellData neighborTopModel = this.model.loadCell(neighborTop, true, sheetIndex);
                                    if(neighborTopModel != null && neighborTopModel.getBorderStyles() != null) {
                                        neighborTopModel.addBorder(new BorderInfo(AFFECTED_BORDERS.BOTTOM, bInfo.style, bInfo.color));
                                    }
                                }
                            }
                            break;
                        // Bottom border update
                        case BOTTOM:
                            for(int cp = x1; cp <= x2; cp++) {
                                final CellPosition3 bottomNeighbor = new CellPosition3(y2, cp, sheetIndex);
                                final CellData cellModel = this.model.loadCell(bottomNeighbor, true, sheetIndex);
                                // Each cell of the last row gets the entry as its bottom side.
                                cellModel.addBorder(bInfo);

                                if(this.model.isCellHidden(bottomNeighbor, sheetIndex)) {
                                    // Apply to all merged cells
                                    collectBordersAt(bundles, bottomNeighbor);
                                }

                                // The row below is touched only while its index stays under
                                // 1048576.
                                if(bottomNeighbor.row + 1 < 1048576) {
                                    final CellPosition3 neighborBottom = new CellPosition3(bottomNeighbor.row + 1, bottomNeighbor.column, sheetIndex);
                                    final CellData neighBorBottomModel = this.model.loadCell(neighborBottom, true, sheetIndex);
                                    if(neighBorBottomModel != null && neighBorBottomModel.getBorderStyles() != null) {
                                        neighBorBottomModel.addBorder(new BorderInfo(AFFECTED_BORDERS.TOP, bInfo.style, bInfo.color));
                                    }
                                }
                            }
                            break;
                        case LEFT:
                            // Each cell of the first column gets the entry as its left side. The
                            // cell to its left gets the matching right when the column is above 0.
                            for(int cp = y1; cp <= y2; cp++) {
                                final CellPosition3 leftNeighbor = new CellPosition3(cp, x1, sheetIndex);
                                final CellData cellModel = this.model.loadCell(leftNeighbor, true, sheetIndex);
                                cellModel.addBorder(bInfo);

                                if(leftNeighbor.column > 0) {
                                    final CellPosition3 neighborLeft = new CellPosition3(leftNeighbor.row, leftNeighbor.column - 1, sheetIndex);
                                    final CellData neighborLeftModel = this.model.loadCell(neighborLeft, true, sheetIndex);
                                    if(neighborLeftModel != null && neighborLeftModel.getBorderStyles() != null) {
                                        neighborLeftModel.addBorder(new BorderInfo(AFFECTED_BORDERS.RIGHT, bInfo.style, bInfo.color));
                                    }
                                }

                                if(this.model.isCellHidden(leftNeighbor, sheetIndex)) {
                                    // Apply to all merged cells
                                    collectBordersAt(bundles, leftNeighbor);
                                }
                            }
                            break;
                        case RIGHT:
                            for(int cp = y1; cp <= y2; cp++) {
                                final CellPosition3 rightNeighbor = new CellPosition3(cp, x2, sheetIndex);
                                final CellData cellModel = this.model.loadCell(rightNeighbor, true, sheetIndex);
                                // Each cell of the last column gets the entry as its right side.
                                cellModel.addBorder(bInfo);

                                if(this.model.isCellHidden(rightNeighbor, sheetIndex)) {
                                    // Apply to all merged cells
                                    collectBordersAt(bundles, rightNeighbor);
                                }

                                // The column to the right is touched only while its index stays
                                // under 16384.
                                if(rightNeighbor.column + 1 < 16384) {
                                    final CellPosition3 neighborRight = new CellPosition3(rightNeighbor.row, rightNeighbor.column + 1, sheetIndex);
                                    final CellData neighborOfRightModel = this.model.loadCell(neighborRight, true, sheetIndex);
                                    if(neighborOfRightModel != null && neighborOfRightModel.getBorderStyles() != null) {
                                        neighborOfRightModel.addBorder(new BorderInfo(AFFECTED_BORDERS.LEFT, bInfo.style, bInfo.color));
                                    }
                                }
                            }
                            break;
                        case HORIZONTAL:
                            // Example with rows 2..4: rows 2 and 3 get the entry as their bottom
                            // side and rows 3 and 4 as their top side, so each inner line is set
                            // from both cells that share it while the outer top and bottom are
                            // left alone.
                            for(int sp = x1; sp <= x2; sp++) {
                                for(int cp = y1; cp <= y2 - 1; cp++) {
                                    final CellPosition3 currentCellPosition = new CellPosition3(cp, sp, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(currentCellPosition, true, sheetIndex);
                                    cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.BOTTOM, bInfo.style, bInfo.color));

                                    if(this.model.isCellHidden(currentCellPosition, sheetIndex)) {
                                        // Apply to all merged cells
                                        collectBordersAt(bundles, currentCellPosition);
                                    }

                                    if(currentCellPosition.row + 1 < 1048576) {
                                        final CellPosition3 neighborBottomPosition = new CellPosition3(currentCellPosition.row + 1, currentCellPosition.column, sheetIndex);
                                        final CellData neighborBottomModel = this.model.loadCell(neighborBottomPosition, true, sheetIndex);
                                        if(neighborBottomModel != null && neighborBottomModel.getBorderStyles() != null) {
                                            neighborBottomModel.addBorder(new BorderInfo(AFFECTED_BORDERS.TOP, bInfo.style, bInfo.color));
                                        }
                                    }
                                }
                            }
                            break;
                        case VERTICAL:
                            // Example with columns 1..3: columns 1 and 2 get the entry as their
                            // right side and columns 2 and 3 as their left side, so the outer left
                            // and right are left alone.
                            for(int cp = y1; cp <= y2; cp++) {
                                for(int sp = x1; sp <= x2 - 1; sp++) {
                                    final CellPosition3 currentCellPosition = new CellPosition3(cp, sp, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(currentCellPosition, true, sheetIndex);
                                    cellModel.addBorder(new BorderInfo(AFFECTED_BORDERS.RIGHT, bInfo.style, bInfo.color));

                                    if(this.model.isCellHidden(currentCellPosition, sheetIndex)) {
                                        // Apply to all merged cells
                                        collectBordersAt(bundles, currentCellPosition);
                                    }

                                    final CellPosition3 neighborRightPosition = new CellPosition3(currentCellPosition.row, currentCellPosition.column + 1, sheetIndex);
                                    final CellData neighborOfRightModel = this.model.loadCell(neighborRightPosition, true, sheetIndex);
                                    if(neighborOfRightModel != null && neighborOfRightModel.getBorderStyles() != null) {
                                        neighborOfRightModel.addBorder(new BorderInfo(AFFECTED_BORDERS.LEFT, bInfo.style, bInfo.color));
                                    }
                                }
                            }
                            break;
                        case NONE:
                            // Every cell of the block first gets the whole entry set. Then the
                            // four cells around it have their facing side set to style 0 and color
                            // 0, so inner edges are cleared from both sides and the block's
                            // outline is cleared from outside as well.
                            for(int cp = y1; cp <= y2; cp++) {
                                for(int sp = x1; sp <= x2; sp++) {
                                    final CellPosition3 currentCellPosition = new CellPosition3(cp, sp, sheetIndex);
                                    final CellData cellModel = this.model.loadCell(currentCellPosition, true, sheetIndex);
                                    cellModel.addBorders(bundles); // Apply border configuration before clearing them out
                                    if(this.model.isCellHidden(currentCellPosition, sheetIndex)) {
                                        collectBordersAt(bundles, currentCellPosition);
                                    }

                                    // Remove the borders from the neighbors
                                    if(currentCellPosition.column > 0) {
                                        final CellPosition3 neighborLeftPosition = new CellPosition3(currentCellPosition.row, currentCellPosition.column - 1, sheetIndex);
                                        final CellData neighborLeftModel = this.model.loadCell(neighborLeftPosition, true, sheetIndex);
                                        if(neighborLeftModel != null && neighborLeftModel.getBorderStyles() != null) {
                                            neighborLeftModel.addBorder(new BorderInfo(AFFECTED_BORDERS.RIGHT, 0, 0));
                                        }
                                    }

                                    if(currentCellPosition.row > 0) {
                                        final CellPosition3 neighborTopPosition = new CellPosition3(currentCellPosition.row - 1, currentCellPosition.column, sheetIndex);
                                        final CellData neighborTopModel = this.model.loadCell(neighborTopPosition, true, sheetIndex);
                                        if(neighborTopModel != null && neighborTopModel.getBorderStyles() != null) {
                                            neighborTopModel.addBorder(new BorderInfo(AFFECTED_BORDERS.BOTTOM, 0, 0));
                                        }
                                    }

                                    // The right neighbor's left side is cleared when it already
                                    // has border styles.
                                    final CellPosition3 neighborRightPosition = new CellPosition3(currentCellPosition.row, currentCellPosition.column + 1, sheetIndex);
                                    final CellData neighborRightModel = this.model.loadCell(neighborRightPosition, true, sheetIndex);
                                    if(neighborRightModel != null && neighborRightModel.getBorderStyles() != null) {
                                        neighborRightModel.addBorder(new BorderInfo(AFFECTED_BORDERS.LEFT, 0, 0));
                                    }

                                    // The neighbor below has its top side cleared when it already
                                    // has border styles.
                                    final CellPosition3 neighborBottomPosition = new CellPosition3(currentCellPosition.row + 1, currentCellPosition.column, sheetIndex);
                                    final CellData neigboirBottomModel = this.model.loadCell(neighborBottomPosition, true, sheetIndex);
                                    if(neigboirBottomModel != null && neigboirBottomModel.getBorderStyles() != null) {
                                        neigboirBottomModel.addBorder(new BorderInfo(AFFECTED_BORDERS.TOP, 0, 0));
                                    }
                                }
                            }
                            break;
                    }
                }
            }

        }

}
