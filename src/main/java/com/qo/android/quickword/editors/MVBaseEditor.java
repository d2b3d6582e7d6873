package com.qo.android.quickword.editors;

import android.text.TextUtils;

import com.qo.android.quickword.Quickword;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

import unnamed.AbstractLogger;
import unnamed.CellLayout;
import unnamed.CommonUtils;
import unnamed.DescendingIntComparator;
import unnamed.DocumentBlocks;
import unnamed.DocumentFormatUtils;
import unnamed.FontTableEntry;
import unnamed.FontLoader;
import unnamed.PrefsHelper;
import unnamed.QWDrawUtils;
import unnamed.ReverseIntComparator;
import unnamed.RunStartComparator;
import unnamed.TableLayout2;
import unnamed.TableRowLayout;
import unnamed.TextPositionNode;

/**
 * Make all manipulations with document. Some of them Use for undo/redo.
 */
public final class MVBaseEditor
{
    private static final AbstractLogger log = AbstractLogger.getInstanceForClass(MVBaseEditor.class);
    /**
     * Shared by findRunIndex. The runs searched there must be sorted in this comparator's order,
     * or Arrays.binarySearch gives an undefined result.
     */
    private static Comparator<XCharacterRun> runComparator = new RunStartComparator();

    private MVBaseEditor()
    {
    }

    /**
     * Returns the size of the cell that can be safely used without left for
     * remainder.
     * 
     * @param columnCount
     *            number of cells in row.
     * @param tableWidth
     *            width of parent table (in twips).
     * @return the size of the cell in twips, at least 250.
     */
    private static int safeCellWidth(int columnCount, int tableWidth)
    {
        // columnCount must not be 0, since the integer division then throws ArithmeticException.
        // Example: 9000 twips over 4 columns gives 2250. Over 50 columns the quotient 180 is
        // raised to 250, so the cells together can be wider than tableWidth.
        return Math.max(250, tableWidth / columnCount);
    }

    /**
     * Returns the index of the first element in list that differs from val by
     * at most 2 without being equal to it.
     * 
     * @param list
     *            a sorted list of values. No duplicates are allowed.
     * @param val
     *            value to look for.
     * @return the index of such an element, or -1 if no such element exists.
     */
    private static int findNearbyIndex(ArrayList<Integer> list, int val)
    {
        // The early stop relies on list being ascending: once an element exceeds val by more than
        // 2, no later one can be near. Example: list 1000, 2000 and val 1001 returns 0. Val 1000
        // returns -1, because equal values are skipped.
        int res = -1;
        for (int i = 0; i < list.size(); ++i)
        {
            if (list.get(i) != val && Math.abs(list.get(i) - val) <= 2)
            {
                res = i;
                break;
            }
            else if (list.get(i) - val > 2)
            {
                break;
            }
        }
        return res;
    }

    /**
     * Find index of XCharacterRun that contains symbol in text position
     * textPosition.
     * 
     * @param runs
     *            array of XCharacterRun`s, 
     *            adjusted to paragraph content.
     * @param textPosition
     *            The text position you need to find
     * @return index in runs (not logical textPosition) in which symbol in text
     *         position textPosition located
     */
    public static int findRunIndex(XCharacterRun[] runs, int textPosition)
    {
        // Find XCharacterRun that contains symbol in text position
        // textPosition
        XCharacterRun runIndex = new XCharacterRun();
        runIndex.setStartAt(textPosition);
        // A hit gives the index found. A miss gives -(insertion point) - 1, and the two steps
        // below turn that into the index of the element before the insertion point. Example: a
        // miss with insertion point 2 yields 1. A position before the first element yields -1.
        int res = Arrays.binarySearch(runs, runIndex, runComparator);
        if (res < 0)
        {
            res = -res - 1;
            res--;
        }
        return res;
    }

    /**
     * Creates a copy of run with new properties merged from the run's
     * properties, starting at the same position.
     */
    private static XCharacterRun copyRunPlain(XCharacterRun run)
    {
        // The merge starts from a new XCharacterProperties, and the copy keeps the start of
        // run.startAt.
        XCharacterProperties properties = Style.merge(new XCharacterProperties(),
                run.getProperties());
        if (run.isFootnoteReference())
        {
            properties.setSuperscript(Boolean.FALSE);
        }
        XCharacterRun res = new XCharacterRun(properties);
        res.setStartAt(run.startAt);
        return res;
    }

    /**
     * A paragraph without list properties gives null, and that null is passed on to the new
     * paragraph by createParagraphWithProps.
     */
    public static XListProperties getListProperties(XParagraph paragraph)
        {
            IListProperties pp = paragraph.getListProps();
            XListProperties xpp = (XListProperties) pp;
            if (xpp != null)
            {
                xpp = xpp.copyListProperties();
            }

            return xpp;
        }
    /**
     * Text editing (delete). For example, for mouse events handling.
     * @param count
     *            of simbols to delete
     * @param cursorPos
     *            last symbol (position in chars array) of deleted part.
     * @return new paragraph content
     */
    public static XParagraph deleteText(int count, int cursorPos, XParagraph p)
    {
        XParagraph paragraph;
        // The content pair always holds at least one run (see getParagraphContent), which
        // deleteChars needs for its run lookups. cursorPos is the index after the last removed
        // char, so count 2 with cursorPos 5 removes chars 3 and 4. A count or cursorPos of 0
        // throws IllegalArgumentException.
        final Object[] pContent = getParagraphContent(p);
        final Object[] result = deleteChars(count, cursorPos, pContent);
        paragraph = MVBaseEditor
                .createParagraph((char[]) result[0], (XCharacterRun[]) result[1], p);
        keepDeletedRuns(p, paragraph, cursorPos - count, -count);

        return paragraph;
    }

    /**
     * Paragraph editing (text insertion). For example, for mouse events
     * handling.
     * 
     * @param charSeq
     *            to insert
     * @param offset
     *            where to insert in the characters of the paragraph
     * @return new content
     */
    public static XParagraph insertText(CharSequence charSeq, int offset,
            XParagraph p)
    {
        XParagraph paragraph;
        // offset is an index into the character array, from 0 to its length. The result is a new
        // XParagraph, and putting it into the document is left to the caller.
        final Object[] pContent = getParagraphContent(p);
        final Object[] result = insertIntoArrays(charSeq, offset, pContent);
        paragraph = MVBaseEditor
                .createParagraph((char[]) result[0], (XCharacterRun[]) result[1], p);
        keepDeletedRuns(p, paragraph, offset, charSeq.length());
        return paragraph;
    }

    /**
     * Does nothing really, but is useful for undlo/redo - when you need to
     * recreate structure of a paragraph.
     * 
     * @param p
     *            to recreate
     * @return same paragraph with re-created structures
     */
    public static XParagraph recreateParagraph(XParagraph p)
    {

        XParagraph paragraph;
        // Builds a new paragraph from p's own content, so a caller can change it and record the
        // old and new objects as a replacement, as applyListLevel does.
        final Object[] pContent = getParagraphContent(p);
        paragraph = paragraphFromArrays(pContent, p);
        return paragraph;
    }

    /**
     * General method of creation of new paragraph
     * 
     * @param iCharContent
     *            character content
     * @param iRunContent
     *            runs content
     * @param p
     *            to copy properties from
     * @return resulted paragraph
     */
    public static XParagraph createParagraph(char[] iCharContent,
            XCharacterRun[] iRunContent, XParagraph p)
    {
        XParagraph result = createParagraphWithProps(iCharContent, iRunContent,
                getParagraphProperties(p),
                getListProperties(p));
        result.setPreviousBlock(p.getPreviousBlock());
        return result;
    }

    private static XParagraph createParagraphWithProps(char[] iCharContent,
            XCharacterRun[] iRunContent, XParagraphProperties pp,
            IListProperties lpp)
    {
        final DocumentBlocks document = Quickword.getInstance().getDocument();
        // The field is cleared on the object passed in, so the caller's XParagraphProperties is
        // changed as well.
        pp.extra = null;
        final XCharacterRun[] runContent = new XCharacterRun[iRunContent.length];
        for (int i = 0; i < iRunContent.length; i++)
        {
            // Each run is replaced by its cloneRunForDraw result in a new array. The input array
            // keeps its elements.
            runContent[i] = QWDrawUtils.cloneRunForDraw(iRunContent[i]);
        }
        final XParagraph result = new XParagraph(document,
                iCharContent, runContent, pp, lpp);
        return result;
    }

    /**
     * Same result as createParagraph with the content passed as a pair. Both finish with the same
     * setPreviousBlock(p.getPreviousBlock()) call.
     */
    public static XParagraph paragraphFromArrays(Object[] result, XParagraph p)
    {
        XParagraph paragraph = MVBaseEditor.createParagraphWithProps(
                (char[]) result[0], (XCharacterRun[]) result[1],
                getParagraphProperties(p), getListProperties(p));
        paragraph.setPreviousBlock(p.getPreviousBlock());
        return paragraph;
    }

    public static XParagraphProperties getParagraphProperties(XParagraph p)
    {
        // Null when p has none. createParagraphWithProps dereferences this value, so paragraphs
        // passed there must have paragraph properties.
        XParagraphProperties pp = p.getProps();
        if (pp != null)
        {
            pp = pp.copyProperties();
        }
        return pp;
    }

    /**
     * @param columnNumber
     *            number of columns of the new table.
     * @param rowCount
     *            number of rows.
     * @param tableWidth
     *            width of the table in twips.
     * @return newly created empty table.
     */
    public static XTable createTable(int columnNumber, int rowCount, int tableWidth)
    {
        final DocumentBlocks document = Quickword.getInstance().getDocument();
        XTable result = new XTable(document);

        result.getTableProperties().setTypedWidth(new TypedWidth("auto"));
        BorderProperties bp = new BorderProperties();
        bp.setDefaultSize();
        bp.setStyle("single");
        bp.setColor(0);
        result.getTableProperties().setTopBorder(bp);
        result.getTableProperties().setLeftBorder(bp);
        result.getTableProperties().setBottomBorder(bp);
        result.getTableProperties().setRightBorder(bp);
        result.getTableProperties().setInsideHBorder(bp);
        result.getTableProperties().setInsideVBorder(bp);

        // Every cell gets the same width. Example: 3 columns in 9000 twips gives 3000 each. A
        // rowCount of 0 gives a table with no rows.
        int cellWidth = safeCellWidth(columnNumber, tableWidth);
        for (int i = 0; i < rowCount; i++)
        {
            XTableRow row2 = new XTableRow();
            for (int j = 0; j < columnNumber; j++)
            {
                XTableCell cell2 = newEmptyCell(document);
                cell2.setWidth(cellWidth);
                row2.addCell(cell2);
            }
            result.addRow(row2);
        }
        // createTableGrid2() runs once, after all rows are added, as in every other table edit here after rows,
        // cells or widths change.
        result.createTableGrid2();
        // The table is only built here. It is put into the document by insertTable.
        document.changeNestingLevel(false);
        return result;
    }

    /**
     * Applies row height.
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            index of the row in the specified table.
     * @param height
     *            row height.
     * @param position
     *            is used as the marker position for the operation
     * 
     * @return table.
     */
    public static XTable applyRowHeight(XTable table, int rowIndex,
            int height, TextPosition position)
    {
        // Every table edit here calls updateWidthsIfAuto() on the table before its first change, and the update
        // records do the same before each apply.
        table.updateWidthsIfAuto();
        setRowHeight(table, position, rowIndex, height);
        return table;
    }


    /**
     * Duplicates row(s) of specified table.
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            index of the row in the specified table.
     * @param count
     *            number of rows to insert.
     * @param after
     *            true if rows should be inserted below the selection, false if
     *            above.
     * 
     * @return table.
     */
    public static XTable duplicateRows(
            final XTable table,
            int rowIndex,
            final int count,
            final boolean after,
            TextPosition position)
    {
        table.updateWidthsIfAuto();
        final DocumentBlocks document = Quickword.getInstance().getDocument();
        // Every copy is built from this one source row, and rowIndex is not adjusted while copies
        // are inserted.
        XTableRow xNewRow2Insert = table.getRows().get(rowIndex);
        for (int i = 0; i < count; i++)
        {
            // The new row takes a copy of the source row's properties. Its cells get the source cell
            // properties and one empty paragraph, never the source text.
            XTableRow newRow = new XTableRow(xNewRow2Insert.getProps().copy());

            // create corresponding emty cells within row
            for (int j = 0; j < xNewRow2Insert.getCells().size(); j++)
            {
                XTableCell oldCell = xNewRow2Insert.getCells().get(j);
                XTableCell emptyCell = new XTableCell(document,
                        oldCell.getProperties().copy());
                emptyCell.insertBlock(0, new XParagraph(document));
                // Copies inserted above the source row get a null value here instead of
                // "continue".
                if (table.isRestartCell(rowIndex, j))
                {
                    // rows inserted below continue the vertical merge
                    String orientation = null;
                    if (after)
                    {
                        orientation = "continue";
                    }
                    emptyCell.setVerticalMerge(orientation);
                }

                newRow.addCell(emptyCell);
            }
            // All copies go to the same index. Example: count 2, after, rowIndex 3: both are
            // inserted at 4, and the second pushes the first to 5. With after false both go to 3,
            // and the source row moves to 5.
            insertRow(position, newRow, (after ? rowIndex + 1 : rowIndex));
        }
        return table;
    }

    /**
     * Duplicates column(s) of specified table.
     * 
     * @param table
     *            the table to apply changes to.
     * @param columnIndex
     *            index of the column in the specified table. If the table
     *            contains merged cells, then column index is calculated in the
     *            table grid system.
     * @param count
     *            number of columns to insert.
     * @param after
     *            true if columns should be inserted right of the selection,
     *            false if left.
     * 
     * @return table.
     */
    public static XTable duplicateColumns(
            final XTable table,
            int columnIndex,
            final boolean after,
            final int count,
            TextPosition position)
    {
        table.updateWidthsIfAuto();
        DocumentBlocks document = Quickword.getInstance().getDocument();

        // The grid column is taken from row 0 only. It is the second value of getCellSpan(0, columnIndex)
        // when inserting to the right, and getCellGridStart(0, columnIndex) otherwise. Each row maps it back to
        // its own cell index with getColumnIndexAt(gridColIndex, rowIndex).
        int gridColIndex = after ? table.getCellSpan(0, columnIndex)[1]
                : table.getCellGridStart(0, columnIndex);
        // All copies take the width of cell (0, columnIndex), whatever the width of the cell they
        // copy.
        int cellWidth = table.getCellWidth(0, columnIndex);

        for (int rowIndex = 0; rowIndex < table.getRows().size(); rowIndex++)
        {
            XTableRow row = table.getRows().get(rowIndex);
            int colIndex = table.getColumnIndexAt(gridColIndex, rowIndex);
            for (int j = 0; j < count; j++)
            {
                XTableCell cellToDuplicate = row.getCells().get(colIndex);
                XTableCell cell = copyCell(cellToDuplicate, document);
                cell.setWidth(cellWidth);
                // All count copies go to the same index. Each is an empty cell with the properties
                // of the cell at colIndex.
                insertCell(position, cell, rowIndex, after ? colIndex + 1 : colIndex);
            }
        }

        // reset table state
        table.createTableGrid2();

        return table;
    }

    /**
     * Resizes columns spanned by the specified table selection to the desired
     * width. Table width will be changed correspondingly. Resizing won't affect
     * merged cell if they are outside selected columns.
     * 
     * @param table
     *            the table to apply changes to.
     * @param selection
     *            selection of cells to change.
     * @param width
     *            width to apply for cells in the selection. Values less than
     *            250 will be normalized to 250.
     * @param position
     *            is used as the marker position for the operation.
     * 
     * @return table.
     */
    public static XTable resizeSelectedColumns(
            XTable table,
            TableSelection selection,
            int width,
            TextPosition position)
    {
        // Widths below 250 are raised instead of rejected. clearSelectedRowsHeightCheck throws for
        // the same limit instead.
        if (width < 250)
        {
            width = 250;
        }

        table.updateWidthsIfAuto();

        // column width deltas for un-selected row in the selection range
        HashMap<Integer, Integer> colWidthDeltas = new HashMap<Integer, Integer>();

        // resize selected cells in selected rows
        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            // The selection's first and last columns are passed through getColumnIndexAt(column, r) to get this
            // row's own cell range.
            int startCol = table.getColumnIndexAt(selection.getStartGrid(), r);
            int endCol = table.getColumnIndexAt(selection.getEndGrid(), r);

            for (int c = startCol; c <= endCol; c++)
            {
                int oldWidth = table.getCellWidth(r, c);
                setCellWidth(table, position, r, c, width);

                int colInd = table.getCellSpan(r, c)[1];
                int delta = colWidthDeltas.get(colInd) != null ? colWidthDeltas
                        .get(colInd) : 0;
                int colDelta = width - oldWidth;
                // For each grid column the delta with the largest size in its direction is kept.
                // Example: a cell grown by 100 in one row and by 300 in another gives 300. The key
                // is the second value of getCellSpan(r, c).
                delta = colDelta > 0 ? Math.max(delta, colDelta) : Math.min(delta, colDelta);
                colWidthDeltas.put(colInd, delta);
            }
        }

        // resize not selected rows in selection range if needs
        for (int r = 0; r < table.getRowCount(); r++)
        {
            if (r < selection.getStartRow() || r > selection.getEndRow())
            {
                for (int col : colWidthDeltas.keySet())
                {
                    int cCol = table.getColumnIndexAt(col, r);
                    // we are resizing cell from other row, so should make sure
                    // the correct cell will be resized
                    if (table.getCellSpan(r, cCol)[1] == col)
                    {
                        int oldWidth = table.getCellWidth(r, cCol);
                        // Example: stored delta 300 on an old width of 1200 gives 1500. A delta of
                        // -1100 on 1200 gives 100, which is raised to 250.
                        int newWidth = colWidthDeltas.get(col) + oldWidth;
                        newWidth = newWidth < 250 ? 250 : newWidth;
                        setCellWidth(table, position, r, cCol, newWidth);
                    }
                }
            }
        }

        // update table grid
        table.createTableGrid2();

        // fix vertical merge markers and remove empty rows
        updateRowRestarts(table, position);

        return table;
    }

    /**
     * Equalize width of columns in the table selection to average value.
     * Average width won't be less than 250.
     * 
     * @return given table with the changes applied.
     */
    public static XTable equalizeColumnWidths(
            XTable table,
            TableSelection selection,
            TextPosition position)
    {
        // ArrayList.clone gives a separate list, so the totals below are read from the grid as it
        // was before any width change.
        ArrayList<Integer> gridCopy = (ArrayList<Integer>) table.getGridColWidths().clone();
        int averageWidth = 250;
        int totalWidth = 0;

        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            int startCol = table.getColumnIndexAt(selection.getStartGrid(), r);
            int endCol = table.getColumnIndexAt(selection.getEndGrid(), r);
            if (r == selection.getStartRow())
            {
                int grStartCol = table.getCellGridStart(r, startCol);
                int grEndCol = table.getCellSpan(r, endCol)[1];
                for (int i = grStartCol; i <= grEndCol; i++)
                {
                    totalWidth += gridCopy.get(i);
                }
                // Total and average come from the first selected row and are reused for every row.
                // Example: 1000 twips over 3 cells gives 333 with remainder 1, so the first cell
                // gets 334. A total of 600 over 3 cells raises the average to 250.
                averageWidth = Math.max(
                        250,
                        totalWidth / (endCol - startCol + 1));
            }

            // distribute remainder among the first cells
            int remainder = totalWidth % (endCol - startCol + 1);
            for (int c = startCol; c <= endCol; c++)
            {
                setCellWidth(table, position, r, c, averageWidth + (remainder-- > 0 ? 1 : 0));
            }
        }

        // update grid, fix vertical merge markers and remove empty rows
        table.createTableGrid2();
        updateRowRestarts(table, position);
        return table;
    }

    /**
     * Scale the table on update table proportions event. Also change table and
     * row size.
     */
    public static XTable scaleTable(XTable table, TableLayout2 layout, float scaleX,
            float scaleY,
            TextPosition position)
    {
        table.updateWidthsIfAuto();

        // This scale divides the layout heights below. A scale of 0 gives an infinite quotient,
        // which the int cast turns into Integer.MAX_VALUE.
        float pageW = layout.getTableWidth();

        ArrayList<Integer> resizedGrid = new ArrayList<Integer>();
        if (scaleX != 1)
        {
            for (int e : table.getGridColWidths())
            {
                // Each grid column is scaled, truncated and kept at 1 or more. Example: 1000 *
                // 0.333 gives 333, and 2 * 0.1 gives 1. The list is built only when scaleX is not
                // 1, and the width pass below is skipped in the same case.
                resizedGrid.add((int) Math.max(1, e * scaleX));
            }
        }

        ArrayList<Integer> rowHeight = new ArrayList<Integer>();
        ArrayList<Integer>[] rowCellWidth = new ArrayList[table.getRows().size()];

        // All heights and cell spans are read before any row is changed below.
        if (scaleX != 1 || scaleY != 1)
        {
            for (int i = 0; i < table.getRowCount(); i++)
            {
                // Example: layout height 30, scaleY 2, scale 1.5 gives 30 * 2 / 1.5 * 20 = 800.
                rowHeight.add((int) (layout.getRow(i).getHeight() * scaleY / pageW * 20));
                ArrayList<Integer> cellWidth = new ArrayList<Integer>();
                XTableRow row = table.getRows().get(i);
                // Entry 0 is the row's grid-before count, which is used below as the first grid index. Each
                // following entry is the cell's grid span, which is used as the number of grid columns
                // that cell adds up.
                cellWidth.add(row.getProps().getGridBefore());
                for (int j = 0; j < row.getCells()
                        .size(); j++)
                {
                    cellWidth.add(row.getCells().get(j)
                            .getGridSpan());
                }
                rowCellWidth[i] = cellWidth;
            }
        }

        for (int r = 0; r < table.getRowCount(); r++)
        {
            if (scaleY != 1)
            {
                setRowHeight(table, position, r, rowHeight.get(r));
            }
            if (scaleX != 1)
            {
                XTableRow row = table.getRows().get(r);
                ArrayList<Integer> cellWidth = rowCellWidth[r];
                int index = cellWidth.get(0);
                for (int c = 0; c < row.getCells()
                        .size(); c++)
                {
                    int cellScaledW = 0;
                    // Example: start 1, spans 2 and 1, resized grid 100, 200, 300, 400. Cell 0
                    // gets 200 + 300 = 500 and cell 1 gets 400.
                    for (int a = index; a < index + cellWidth.get(c + 1); a++)
                    {
                        cellScaledW += resizedGrid.get(a).intValue();
                    }
                    index += cellWidth.get(c + 1);
                    setCellWidth(table, position, r, c, cellScaledW);
                }
            }
        }

        table.createTableGrid2();
        return table;
    }

    /**
     * Sets the height of the selected rows from the widest cell content and
     * the average height of the selected rows. The height is equal for all
     * selected rows.
     * 
     * @return table with the changes applied.
     */
    public static XTable fitSelectionWidth(XTable table, TableLayout2 laying,
            TableSelection selection, TextPosition position)
    {
        // find max cell width and height
        int w = 0, h = 0;
        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            TableRowLayout tableRow = laying.getRows()
                    .get(r);
            // h sums the row heights, and w keeps the widest single cell over all selected rows.
            h += tableRow.getHeight();

            ArrayList<CellLayout> cols = tableRow.cells;
            int ind = 0;
            float maxCellWidth = 0;
            for (int c = 0; c < tableRow.cells.size(); c++)
            {
                CellLayout cell = tableRow.cells.get(c);
                if (maxCellWidth < cell.measureWidth(null, null))
                {
                    maxCellWidth = cell.measureWidth(null, null);
                    ind = c;
                }
            }
            w = Math.max(w, (int) cols.get(ind).measureWidth(null, null));
        }

        // The larger of the widest cell and the average row height is converted with the layout
        // scale. Example: w 100, rows 140 and 160 (average 150), scale 1.5 gives 150 / 1.5 * 20 =
        // 2000. The same value goes to every selected row.
        int eW = (int) (Math.max(w, h / (selection.getEndRow() - selection.getStartRow() + 1)) / laying.getTableWidth() * 20);

        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            XTableRow row = table.getRows().get(r);
            TableRowProperties props = row.getProps().copy();
            props.setHeight(eW);
            updateRowProperties(table, position, r, props);
        }
        return table;
    }

    /**
     * Clear the content of cells specified by the table tableSelection. Merged
     * cells which are completely clear will be restored from merged state.
     * 
     * @param table
     *            the table to apply changes to.
     * @param selection
     *            selection of cells to clear.
     * @param position
     *            is used as the marker position for the operation.
     * 
     * @return given table with the changes applied.
     */
    public static XTable clearSelectedCells(
            XTable table,
            TableSelection selection,
            TextPosition position)
    {
        table.updateWidthsIfAuto();

        // clear all cells content inside the tableSelection selection
        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            int startCol = table.getColumnIndexAt(selection.getStartGrid(), r);
            int endCol = table.getColumnIndexAt(selection.getEndGrid(), r);
            for (int c = startCol; c <= endCol; c++)
            {
                // Each selected cell becomes an empty cell holding its properties' copy() value,
                // one recorded replacement per cell.
                XTableCell currentCell = table.getCell(r, c);
                // replace with blank cell
                XTableCell blankCell = copyCell(currentCell, Quickword.getInstance()
                        .getDocument());
                replaceCell(table, position, r, c, blankCell);
            }
        }

        // normalize cells in rows below to avoid dangling spans
        for (int r = selection.getEndRow() + 1; r < table.getRows().size(); r++)
        {
            int startCol = table.getColumnIndexAt(selection.getStartGrid(), r);
            int endCol = table.getColumnIndexAt(selection.getEndGrid(), r);
            for (int c = startCol; c <= endCol; c++)
            {
                if (table.isMergedCell(r, c)
                        && !table.isRestartCell(r, c))
                {
                    continue;
                }

                XTableCell currentCell = table.getCell(r, c);

                // search for cell at the starting column index outside the
                // selected block
                int startColInd = table.getCellGridStart(r, c);
                // The partner cell lies exactly one selection height above. Example: with selected
                // rows 2 to 3 the offset is 2, so a cell in row 5 is matched with row 3 in the
                // same grid column.
                int newColInd = table.getColumnIndexAt(startColInd, r - (selection.getEndRow() - selection
                        .getStartRow() + 1));
                // The cells are joined only when the partner starts at the same grid column.
                // Otherwise the cell is left as it is.
                if (table.getCellGridStart(r - (selection.getEndRow() - selection.getStartRow() + 1), newColInd) == startColInd)
                {
                    // join with the corresponding cell
                    XTableCell cellToJoin = table.getCell(r - (selection.getEndRow() - selection
                            .getStartRow() + 1), newColInd).copyCell();
                    int w = table.getCellWidth(r - (selection.getEndRow() - selection.getStartRow() + 1), newColInd);
                    // The partner's grid span is saved before its properties are replaced and
                    // written back after, together with the partner's width w.
                    int ss = cellToJoin.getGridSpan();
                    cellToJoin.setProperties(currentCell.getProperties()
                            .copy()); // copy cell props
                    cellToJoin.setWidth(w);
                    cellToJoin.getProperties().setGridspan(ss);

                    for (int i = cellToJoin.getBlockCount() - 1; i >= 0; i--)
                    {
                        cellToJoin.removeBlock(i);
                    }

                    if (!isCellEmpty(currentCell))
                    {
                        // move content of the current cell into the one to join
                        // with
                        XTableCell cellToMoveContent = currentCell.copyCell();
                        moveCellContent(cellToJoin, cellToMoveContent);
                        replaceCell(table, position, r, c, cellToMoveContent);
                    }
                    else
                    {
                        // for empty cells we don't have to move anything
                        // just clean the content
                        final DocumentBlocks document = Quickword.getInstance()
                                .getDocument();
                        XParagraph emptyCellPostPar = new XParagraph(document);
                        cellToJoin.insertBlock(0, emptyCellPostPar);
                    }
                    // The partner is replaced last, after any content of the current cell has been
                    // moved into it.
                    replaceCell(table, position, r - (selection.getEndRow() - selection
                            .getStartRow() + 1), newColInd, cellToJoin);
                }
            }
        }

        return table;
    }

    /**
     * Replaces the abstract numbering with the given id and records the change
     * for undo/redo.
     * 
     * @param abstractNumId
     *            ID of abstract numbering to replace
     * @param pNewAbstractNumbering
     *            the new abstract numbering
     */
    public static void updateAbstractNumbering(int abstractNumId,
            AbstractNumbering pNewAbstractNumbering)
    {
        final AbstractNumbering oldAbNumbering = Quickword.getInstance()
                .getDocument().getAbstractNumbering(Integer.valueOf(abstractNumId));
        MVBaseEditor$AbstractNumberingUpdate update = new MVBaseEditor$AbstractNumberingUpdate(abstractNumId,
                oldAbNumbering, pNewAbstractNumbering);
        // The record is added first and then applied. On these records undo() installs the new
        // values and redo() the old ones.
        Quickword.getUndoRedoManager().addUpdate(update);
        update.undo();
    }

    /**
     * Updating document numbering with new attributes
     * 
     * @param numId
     *            numbering id
     */
    public static void updateNumbering(int numId, Numbering numbering)
    {

        final Numbering oldNumbering = Quickword.getInstance().getDocument()
                .getNumbering(numId);

        MVBaseEditor$NumberingUpdate update = new MVBaseEditor$NumberingUpdate(numId, oldNumbering,
                numbering);
        // after holds the cursor position from before the numbering changes.
        update.after = Quickword.getInstance().getPageControl().getCursorController().getCursorPosition();
        Quickword.getUndoRedoManager().addUpdate(update);
        update.undo();
    }

    /**
     * Gives the paragraph at pos an alignment (0 left, 1 right, 2 center, 3 justified) as one undo
     * step; the paragraph is replaced by a changed copy so undo restores the old one.
     */
    public static void setAlignment(int alignment, TextPosition pos)
    {
        Quickword.getUndoRedoManager().openTransaction(pos);
        final XParagraph paragraph = cloneParagraph(TextPositionNode.getParagraph(pos));
        paragraph.getProps().onStringChanged9(DocumentFormatUtils.alignmentToString(alignment));
        replaceParagraph2(pos, paragraph, pos);
    }

    public static void applyListLevel(int listLevel, TextPosition pos)
    {
        // Layout updates stay suspended until the end. Each branch marks pos for undo before
        // changing anything.
        Quickword.getInstance().getPageControl().getDrawDelegate().suspendLayout();
        final XParagraph paragraph = TextPositionNode.getParagraph(pos);
        // Level 0 removes numbering only from a paragraph that has list properties. Other
        // paragraphs are left alone.
        if (listLevel == 0)
        {
            if (paragraph.getListProps() != null)
            {
                Quickword.getUndoRedoManager()
                        .openTransaction(pos);
                final XParagraph recreateParagraph = recreateParagraph(paragraph);
                QWDrawUtils.removeNumbering(recreateParagraph);
                replaceParagraph2(pos, recreateParagraph, pos);
            }
        }
        else if (paragraph.getListProps() == null)
        {
            // A paragraph without list properties is rebuilt and replaced, so the old object stays
            // available for undo.
            Quickword.getUndoRedoManager()
                    .openTransaction(pos);
            final XParagraph recreateParagraph = recreateParagraph(paragraph);
            QWDrawUtils.setNumberingType(recreateParagraph, listLevel);
            replaceParagraph2(pos, recreateParagraph, pos);
        }
        else
        {
            Quickword.getUndoRedoManager()
                    .openTransaction(pos);
            // A paragraph already in a list is changed in place, and no paragraph update is
            // recorded here.
            QWDrawUtils.setNumberingType(paragraph, listLevel);
        }
        Quickword.getInstance().getPageControl().getDrawDelegate().resume();
    }

    /**
     * Adds delta to starting position of every run in runContent, beginning
     * from runsBegin
     * 
     * @param runsBegin
     *            beginning of runs to shift
     * @param runContent
     *            array of runs
     * @param delta
     *            a delta (could be negative, but with absolute value that not
     *            more than startAt field in first run needed to shift)
     */
    private static void shiftRunStarts(int runsBegin, XCharacterRun[] runContent,
            int delta)
    {
        // Example: starts 0, 4, 8 with runsBegin 1 and delta 3 give 0, 7, 11.
        for (int k = runsBegin; k < runContent.length; k++)
        {
            runContent[k].setStartAt(runContent[k].startAt
                    + delta);
        }
    }

    /**
     * Register every font used in paragraph
     * 
     * @param document
     *            document, where paragraph used
     * @param paragraph
     *            paragraph, which fonts must be registered
     */
    protected static void registerParagraphFonts(DocumentBlocks document,
            XParagraph paragraph)
    {
        // When the document has no settings, no font is registered.
        if (document.getSettings() != null)
        {
            final ArrayList<String> themeFonts = document.getSettings()
                    .getFontNames();
            for (XCharacterRun run : paragraph.getRuns())
            {
                final XCharacterProperties props = run.getProperties();
                if (props != null)
                {
                    // Four font names are checked per run. Null names, empty names and names
                    // already in the settings' font list are skipped.
                    final String[] fontNames = new String[] { props.getStringFontName(),
                            props.getStringFontNameFe(), props.getStringFontNameOther(),
                            props.getStringFontNameBi() };
                    for (String fontName : fontNames)
                    {
                        if ((fontName != null) && (fontName.length() > 0) &&
                                (!themeFonts.contains(fontName)))
                        {
                            FontLoader fontLoader = document.getOwner().fontLoader;
                            // Only names for which PrefsHelper.containsKey returns true are parsed
                            // and added to the settings.
                            if (PrefsHelper.containsKey(Quickword.getInstance(), fontName))
                            {
                                FontLoader userFontLoader = document.getOwner().fontLoader;
                                FontTableEntry userFont = FontTableEntry.parse(
                                        FontLoader.resolveFontName(fontName));
                                document.getSettings().addFont(userFont);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups column indexes by row. Each row's set is created on first use with
     * ReverseIntComparator, and a column added twice for a row is kept once.
     */
    private static void addMapEntry(TreeMap<Integer, TreeSet<Integer>> columnsToDelete, int row, int col)
    {
        TreeSet<Integer> integers = columnsToDelete.get(row);
        if (integers == null)
        {
            integers = new TreeSet<Integer>(new ReverseIntComparator());
            columnsToDelete.put(row, integers);
        }
        integers.add(col);
    }

    /**
     * Replaces a style with new values
     */
    public static void updateStyle(Style style)
    {
        // The record is added first and then applied. undo() calls applyStyle with this style, and
        // redo() calls revertStyle.
        MVBaseEditor$ContentUpdate update = new MVBaseEditor$StyleUpdate(style);
        Quickword.getUndoRedoManager().addUpdate(update);
        update.undo();
    }

    public static void removeTable(TextPosition at2RemoveTable, TextPosition afterPosition)
    {
        XTable tb2Remove = (XTable) Quickword.getInstance().getDocument().blockAt(
                at2RemoveTable);
        // With doBlock null, undo() removes the table at 'at', and redo() inserts the deepCopy() value
        // of the removed table.
        MVBaseEditor$TableUpdate update = new MVBaseEditor$TableUpdate();
        update.at = at2RemoveTable;
        update.doBlock = null;
        update.undoBlock = tb2Remove;
        update.after = afterPosition;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo(); // this will remove the table at position 'at'
    }

    public static void insertParagraph2(TextPosition textPosition, XParagraph newParagraph)
    {
        log.debug("insertParagraph() at: " + textPosition);
        // The paragraph methods apply the change through undo() before recording it, so if undo()
        // throws, nothing is added to the history.
        MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
        update.at = textPosition;
        update.doBlock = newParagraph;
        update.undoBlock = null;
        update.after = new TextPosition(textPosition, 0);

        log.debug("insertParagraph() update: " + update);
        update.undo(); // this will insert paragraph into document at position
        // 'at'
        Quickword.getUndoRedoManager()
                .addUpdate(update);
    }

    public static void replaceParagraph2(
            TextPosition textPosition,
            XParagraph newParagraph,
            TextPosition afterPosition)
    {
        log.debug("replaceParagraph() textPosition: " + textPosition);
        MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
        update.doBlock = newParagraph;
        update.at = textPosition;
        // The paragraph now at textPosition becomes the undo state. It must be read before undo()
        // replaces it.
        update.undoBlock = Quickword.getInstance().getDocument().blockAt(textPosition);
        update.after = afterPosition;

        log.debug("replaceParagraph() update: " + update.toString());
        update.undo(); // this will replace the paragraph at position
        // 'textPosition'
        Quickword.getUndoRedoManager()
                .addUpdate(update);
    }

    public static void removeParagraph(TextPosition textPosition, TextPosition afterPosition)
    {
        log.debug("removeParagraph() at: " + textPosition);
        MVBaseEditor$ParagraphUpdate update = new MVBaseEditor$ParagraphUpdate();
        update.at = textPosition;
        update.doBlock = null;
        update.undoBlock = Quickword.getInstance().getDocument().blockAt(textPosition);
        update.after = afterPosition;

        log.debug("removeParagraph() update: " + update);
        update.undo(); // this will remove the paragraph at position 'at'
        Quickword.getUndoRedoManager()
                .addUpdate(update);
    }

    public static void insertTable(TextPosition textPosition, XTable table)
    {
        MVBaseEditor$TableUpdate update = new MVBaseEditor$TableUpdate();
        update.type = MVBaseEditor$ContentUpdate$CUType.INSERT_TABLE;

        update.at = textPosition;
        update.doBlock = table;
        update.undoBlock = null;
        update.after = textPosition.append2(new TextPosition(0, 0));

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        // The table object itself is inserted here. undo() on this record would insert the table's
        // deepCopy() value instead.
        insertTableAt(textPosition, table);

    }

    /**
     * Applies new table properties and records the change for undo/redo.
     */
    public static void updateTableProperties(TextPosition textPosition,
            XTableProperties newTP)
    {
        XTableProperties oldTP = null;
        XTable table = TextPositionNode.getTable(textPosition, Quickword.getInstance()
                .getDocument());
        // The current properties are captured before undo() applies newTP, and they are the values
        // redo() restores.
        oldTP = table.getTableProperties();

        MVBaseEditor$ContentUpdate update = new MVBaseEditor$TablePropsUpdate(textPosition, newTP, oldTP);
        update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
        update.after = textPosition;
        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo(); // this will apply new table properties to table
    }

    /**
     * Aplies given properties to all paragraph runs, merging run properties with
     * provided ones
     * 
     * @param paragraph
     *            Paragraph,whose runs must be changed
     * @param charProps
     *            Set of properties to be applied
     */
    public static void applyCharacterProperties(final XParagraph paragraph,
            final XCharacterProperties
            charProps)
    {
        List<XCharacterRun> runs = paragraph.getRuns();
        for (int i = 0; i < runs.size(); i++)
        {
            XCharacterRun run = runs.get(i);
            // Each run's properties are first resolved against the paragraph and the document,
            // then merged with charProps.
            XCharacterProperties thisProperties = Style
                    .getEffectiveCharacterProperties(paragraph,
                            run.getProperties(),
                            Quickword.getInstance().getDocument());
            XCharacterProperties props = Style.merge(thisProperties, charProps);
            props.normalizeProperties();
            // A missing or empty font name falls back to Times New Roman when getDocumentType()
            // is 1, and to Calibri otherwise.
            if (props.getStringFontName() == null ||
                    props.getStringFontName().equals(""))
            {
                String name = Quickword.getInstance().getDocumentType() == 1 ? "Times New Roman"
                        : "Calibri";
                props.setStringFontName(name);
            }
            XCharacterProperties oldProp = run.getProperties();
            // These values always come from the run's previous properties, so charProps cannot
            // change them.
            props.setM_FSpec(oldProp.getM_FSpec());
            props.setM_FObj(oldProp.getM_FObj());
            props.setM_FOle2(oldProp.getM_FOle2());
            props.setM_fcObj(oldProp.getM_fcObj());
            props.setM_pict(oldProp.getM_pict());
            props.setM_data(oldProp.getM_data());
            props.transientObject1 = oldProp.transientObject1;
            run.setProperties(props);
        }
    }

    public static void clearSectionProperties(XParagraph paragraph)
    {
        // Does nothing when the paragraph has no properties.
        if (paragraph.getProps() != null)
        {
            paragraph.getProps().setSectProps((XSectionProperties) null);
        }
    }

    /**
     * Changes the table to the given number of columns and rows, deleting or
     * adding rows and cells as needed, and gives every cell the same width.
     */
    public static void resizeTable(XTable table, int columnCount, int rowCount, TextPosition position)
    {
        int tableWidth = table.getTotalGridWidth();
        final DocumentBlocks document = Quickword.getInstance().getDocument();
        int oldRowCount = table.getRows().size();
        // Example: tableWidth 9000 with 4 columns gives 2250. Every cell gets this width, whether
        // old or new.
        int cellWidth = safeCellWidth(columnCount, tableWidth);
        // Surplus rows are deleted from the bottom, so the indexes still to be visited stay valid.
        // New rows are appended at the end.
        for (int r = oldRowCount - 1; r >= rowCount; r--)
        {
            deleteRow(table, position, r);
        }
        for (int r = 0; r < rowCount; r++)
        {
            XTableRow row;
            if (r < oldRowCount)
            {
                row = table.getRows().get(r);
            }
            else
            {
                row = new XTableRow();
                insertRow(position, row, table.getRows().size());
            }
            int oldCellCount = row.getCells().size();
            // Surplus cells are removed right to left for the same reason.
            for (int c = oldCellCount - 1; c >= columnCount; c--)
            {
                clearCell(table, position, r, c);
            }
            for (int c = 0; c < columnCount; c++)
            {
                if (c < oldCellCount)
                {
                    row.getCells().get(c);
                }
                else
                {
                    insertCell(position, newEmptyCell(document), r, c);
                }
                setCellWidth(table, position, r, c, cellWidth);
            }
        }
        table.createTableGrid2();
    }

    /**
     * Aligns the cell boundaries of every row to the boundaries of the row
     * above when they differ by at most 2.
     * 
     * @param table
     *            the table to apply changes to.
     */
    private static void alignCellBoundaries(XTable table, TextPosition position)
    {

        table.updateWidthsIfAuto();
        // Boundaries are cumulative: the row's width before its first cell, then that value plus
        // each cell's width in turn. Example: 100 and cells of 1000 and 1000 give 100, 1100, 2100.
        ArrayList<Integer> firstRowWidth = new ArrayList<Integer>();
        XTableRow row = table.getRows().get(0);
        int currentWidth = row.getRowBandSize();
        firstRowWidth.add(currentWidth); // left table
        // indent

        for (int c = 0; c < row.getCells().size(); c++)
        {
            currentWidth += row.getCells().get(c).getWidth();
            firstRowWidth.add(currentWidth);
        }
        // align all other rows if needed
        for (int r = 1; r < table.getRowCount(); r++)
        {
            ArrayList<Integer> alignedRowWidth = new ArrayList<Integer>();
            row = table.getRows().get(r);
            currentWidth = row.getRowBandSize();
            alignedRowWidth.add(currentWidth); // left table
            // indent
            int delta = 0;
            int prevDelta = 0;
            for (int c = 0; c < row.getCells().size(); c++)
            {
                // Subtracting prevDelta gives the boundary as it was before the previous cell was
                // shifted.
                currentWidth = currentWidth
                        + row.getCells().get(c).getWidth()
                        - prevDelta;
                // A boundary within 2 of one in the row above is moved onto it, and only the
                // difference to the previous shift changes the cell. Example: upper 100, 1100,
                // 2100 and lower cells 1001 and 1000 from 100. Cell 0 shrinks to 1000 (delta -1),
                // and cell 1 keeps 1000 and ends at 2100.
                int idx = findNearbyIndex(firstRowWidth, currentWidth);
                if (idx != -1)
                {
                    delta = firstRowWidth.get(idx) - currentWidth;
                }
                else
                {
                    delta = 0;
                }
                if (delta - prevDelta != 0)
                {
                    setCellWidth(
                            table,
                            position,
                            r,
                            c,
                            row.getCells().get(c).getWidth()
                                    + (delta - prevDelta));
                }
                currentWidth += delta;
                alignedRowWidth.add(currentWidth);
                prevDelta = delta;
            }
            // Each row is aligned to the already aligned row just above it, not to row 0.
            firstRowWidth = alignedRowWidth;
        }
        table.createTableGrid2();
    }

    /**
     * Delete a row from a table.
     * 
     * @param table
     *            the table to delete a row from.
     * @param rowIndex
     *            index of a row to delete.
     * @param position
     */
    private static void deleteRow(final XTable table, TextPosition position,
            int rowIndex)
    {
        MVBaseEditor$ReplaceRowUpdate update = new MVBaseEditor$ReplaceRowUpdate();
        update.doRow = null;
        // The removed row object itself is kept as the undo state, and redo() puts its copy() value
        // back.
        update.undoRow = table.getRows().get(rowIndex);
        update.rowIndex = rowIndex;
        update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
        update.after = position;
        update.position = position;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Deletes the rows from firstRow to lastRow and normalizes the remaining
     * table.
     * 
     * @return table.
     */
    public static XTable deleteRows(XTable table, TextPosition position, int firstRow, int lastRow)
    {
        table.updateWidthsIfAuto();
        // each deletion moves the following rows up, so firstRow is deleted
        // every time
        for (int r = firstRow; r <= lastRow; r++)
        {
            deleteRow(table, position, firstRow);
        }
        updateRowRestarts(table, position);
        return table;
    }

    /**
     * Sets row height (in twips).
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            index of a row in which height will be set.
     * @param height
     *            height to set in twips.
     */
    public static void setRowHeight(final XTable table,
            TextPosition position, int rowIndex, int height)
    {
        final TableRowProperties trp = table.getRows().get(rowIndex).getProps()
                .copy();
        trp.setHeight(height);
        updateRowProperties(table, position, rowIndex, trp);
    }

    /**
     * Sets cell width (in twips).
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            row index of a cell to apply width to.
     * @param cellIndex
     *            cell index that identifies a cell in the specified row.
     * @param width
     *            width of a cell in twips.
     */
    private static void setCellWidth(final XTable table,
            TextPosition position, final int rowIndex, final int cellIndex,
            final int width)
    {
        final TableCellProperties tcp = table.getCell(rowIndex, cellIndex).getProperties()
                .copy();
        tcp.setWidth(width);
        updateCellProperties(table, position, rowIndex, cellIndex, tcp);
    }

    /**
     * Alters properties of a table cell.
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            row index of a cell to apply properties to.
     * @param cellIndex
     *            cell index that identifies a cell in the specified row.
     * @param altProperties
     *            properties to apply.
     */
    public static void updateCellProperties(final XTable table,
            TextPosition position, final int rowIndex, final int cellIndex,
            TableCellProperties altProperties)
    {
        // The cell's current getProperties() value becomes the undo state. It must be read before undo()
        // applies altProperties.
        final TableCellProperties oldProperties = table.getCell(rowIndex,
                cellIndex).getProperties();
        final MVBaseEditor$ContentUpdate update = new MVBaseEditor$CellPropsUpdate(oldProperties, rowIndex,
                position, altProperties, cellIndex);

        update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
        update.after = position;
        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Replaces a table cell with new a cell.
     * 
     * @param table
     *            the table to apply changes to.
     * @param rowIndex
     *            row index of a cell to replace.
     * @param cellIndex
     *            cell index that identifies a cell in the specified row.
     * @param newCell
     *            a cell to replace the old one with.
     * @param position
     */
    private static void replaceCell(
            XTable table,
            TextPosition position,
            final int rowIndex,
            final int cellIndex,
            final XTableCell newCell)
    {
        final MVBaseEditor$ReplaceCellUpdate update = new MVBaseEditor$ReplaceCellUpdate();
        update.position = position;
        update.doCell = newCell;
        // With both cells set, undo() removes the old cell and inserts the new one at the same
        // index.
        update.undoCell = table.getCell(rowIndex, cellIndex);
        update.rowIndex = rowIndex;
        update.cellIndex = cellIndex;
        update.after = position;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Helper method for updating row properties in {@link XTable}.
     */
    private static void updateRowProperties(XTable table, TextPosition position, int rowIndex,
            TableRowProperties altProperties)
    {
        TableRowProperties oldProperties = null;
        if (table != null && table.getRows() != null && table.getRows().get(rowIndex) != null)
        {
            // The row's getProps() value is read before undo() applies altProperties.
            oldProperties = table.getRows().get(rowIndex).getProps();
        }
        MVBaseEditor$ContentUpdate update = new MVBaseEditor$RowPropsUpdate(position, rowIndex, altProperties,
                oldProperties);
        update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
        update.after = position;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Moves content from aSourceCell into a aTargetCell. After the operation
     * aSourceCell is empty. This doesn't modify entries in the document, only
     * updates the objects themselves.
     */
    private static void moveCellContent(XTableCell aTargetCell, XTableCell aSourceCell)
    {
        if (!isCellEmpty(aSourceCell))
        {
            int pos = 0;
            // move all elements from cellToMoveContent
            int size = aSourceCell.getBlockCount();
            // Index 0 is always read: each removal shifts the remaining blocks forward, and size
            // was taken before the loop. Blocks reach the target in their original order.
            for (int i = 0; i < size; i++)
            {
                XPOIBlock pb = aSourceCell.getBlock(pos);
                aSourceCell.removeBlock(pos);
                aTargetCell.insertBlock(aTargetCell.getBlockCount(), pb);
            }
            // put an empty paragraphs into leftCell
            final DocumentBlocks document = Quickword.getInstance().getDocument();
            // The source is not left without a block, so it gets one empty paragraph. An empty
            // source is neither moved nor changed.
            XParagraph emptyCellPostPar = new XParagraph(document);
            aSourceCell.insertBlock(0, emptyCellPostPar);
        }
    }


    private static void copyRuns(XCharacterRun[] src, XCharacterRun[] dest, int destBegin,
            int count)
    {
        // Copies the first count runs of src into dest from destBegin. dest needs room for
        // destBegin + count.
        for (int i = 0; i < count; i++)
        {
            dest[destBegin + i] = QWDrawUtils.cloneRunForDraw(src[i + 0]);
        }
    }

    /**
     * @param cell
     * @return true if the cell holds exactly one paragraph without text
     */
    private static boolean isCellEmpty(XTableCell cell)
    {
        final XPOIBlock pb = cell.getBlock(0);
        return cell.getBlockCount() == 1 && pb instanceof XParagraph
                && ((XParagraph) pb).getText().length() == 0;
    }

    /**
     * Removes specified number of characters before a cursor position. It is
     * optimized to work with content stored by the means of
     * {@link XParagraph#getTextAndRuns()}.
     * 
     * @param count
     *            of simbols to delete
     * @param cursorPos
     *            index after the last character to remove
     * @param input
     *            pair of character items and character runs like it is returned
     *            by {@link XParagraph#getTextAndRuns() }
     *            but there must be the same mapping between character items and
     *            character runs in the input as they have in XParagraph on
     *            accord to startAt absolute position (like it is in any array
     *            created by {@link XParagraph#getTextAndRuns()
     *            } )
     * @return pair of character items and character runs of the remaining
     *         content and mapping between character items and character runs
     *         from absolute 0 startAt position (same like it is in any array
     *         created by {@link XParagraph#getTextAndRuns() }
     *         )
     */
    public static Object[] deleteChars(int count, int cursorPos, Object[] input)
    {
        char[] charItems = (char[]) input[0];
        final XCharacterRun[] runItems = (XCharacterRun[]) input[1];
        final XCharacterRun[] tmpRunItems = copyRunArray(runItems,
                runItems.length);
        // A count or cursorPos of 0 throws before any copying. count must not exceed cursorPos, or
        // the array copies below throw.
        if ((cursorPos == 0) ||
                (count == 0))
        {
            throw new IllegalArgumentException("cursorPos: " + cursorPos
                    + ", count: " + count);
        }
        // Example: 10 chars, count 3, cursorPos 7. Chars 0 to 3 stay, 4 to 6 are dropped, and 7 to
        // 9 move to 4 to 6.
        char[] newCharItems = new char[charItems.length
                - count];
        System.arraycopy(charItems, 0, newCharItems,
                0, cursorPos - count);
        System.arraycopy(charItems, cursorPos,
                newCharItems, cursorPos - count,
                charItems.length - cursorPos);
        // tp and run indexes
        int tpi = 0;
        int tpe = cursorPos - count;
        // find first and last run index
        int ffr = findRunIndex(tmpRunItems, cursorPos);
        // At a run boundary the run ending at cursorPos is used, not the one starting there.
        if ((ffr > 0) && (cursorPos == tmpRunItems[ffr].startAt))
        {
            ffr--;
        }
        tpi = tpe;
        int lastRun = findRunIndex(tmpRunItems, tpi);
        // lastRun ends as the last run starting before the first removed char. A run starting
        // exactly there is left out of the kept prefix.
        if (tpe == tmpRunItems[lastRun].startAt)
        {
            lastRun--;
        }
        // now array of new runs
        ArrayList<XCharacterRun> newRuns = new ArrayList<XCharacterRun>();
        // shift runs after the deleted part back by count
        shiftRunStarts(ffr + 1, tmpRunItems, -count);
        // A run starting inside the removed text is moved to where that text began.
        if (tmpRunItems[ffr].startAt > tpe)
        {
            tmpRunItems[ffr].setStartAt(tpe);
        }
        // Runs after lastRun and before ffr lie wholly inside the removed text and are not added.
        for (int i = 0; i <= lastRun && i < ffr; i++)
        {
            newRuns.add(tmpRunItems[i]);
        }
        // The run is kept only if it still covers at least one char. Example: runs at 0, 4, 8 in
        // 12 chars, count 3, cursorPos 7. The run at 8 moves to 5, runs 0 and 4 stay, and the
        // result is 0, 4, 5 over 9 chars.
        int nextLollEl = (((ffr + 1) < tmpRunItems.length) ? tmpRunItems[ffr + 1].startAt
                : newCharItems.length);
        if (tmpRunItems[ffr].startAt < nextLollEl)
        {
            newRuns.add(tmpRunItems[ffr]);
        }
        ffr++;
        for (; ffr < tmpRunItems.length; ffr++)
        {
            newRuns.add(tmpRunItems[ffr]);
        }
        final XCharacterRun[] resArray = newRuns.toArray(new XCharacterRun[newRuns
                .size()]);
        return new Object[] { newCharItems, resArray };
    }

    /**
     * Analogous to {@link CharSequence#subSequence(int, int)}, but this method
     * supports only specification of start, not end.
     * 
     * @param start
     *            index of first character included in the subsequence.
     * @param input
     *            pair of character items and character runs like it is returned
     *            by {@link XParagraph#getTextAndRuns() }
     *            but there must be the same mapping between character items and
     *            character runs in the input as they have in XParagraph on
     *            accord to startAt absolute position (like it is in any array
     *            created by {@link XParagraph#getTextAndRuns()
     *            } )
     * @return pair of character items and character runs representing
     *         subsequence according to start and end and mapping between
     *         character items and character runs from absolute 0 startAt
     *         position (same like it is in any array created by
     *         {@link XParagraph#getTextAndRuns() }
     *         )
     */
    public static Object[] subsequenceFrom(final int start, final Object[] input)
    {
        final char[] chr = (char[]) input[0];
        return subsequence(start, chr.length, input);
    }

    /**
     * Actual text editing (inserting). For example, for mouse events handling.
     * 
     * @param charSequence
     *            the text or single symbol that will be inserted
     * @param offset
     *            position in the character items where the text is inserted
     * @param input
     *            pair of character items and character runs like it is returned
     *            by {@link XParagraph#getTextAndRuns() }
     *            but there must be the same mapping between character items and
     *            character runs in the input as they have in XParagraph on
     *            accord to startAt absolute position (like it is in any array
     *            created by {@link XParagraph#getTextAndRuns()
     *            } )
     * @return pair of character items and character runs of the new content
     *         and mapping between character items and character runs from
     *         absolute 0 startAt position (same like it is in any array
     *         created by {@link XParagraph#getTextAndRuns() }
     *         )
     */
    public static Object[] insertIntoArrays(final CharSequence charSequence, final int offset,
            Object[] input)
    {
        Object[] rhs;
        final char[] charItems = (char[]) input[0];
        final XCharacterRun[] runItems = (XCharacterRun[]) input[1];
        final XCharacterRun[] tmpRunItems = copyRunArray(
                runItems, runItems.length);

        // An empty paragraph gets only the inserted text, whatever offset is. Its first run, or a
        // new run at 0 with empty properties, covers all of it.
        if (charItems.length == 0)
        {
            // empty array
            final XCharacterProperties charProperties = new XCharacterProperties();
            final XCharacterRun emprun = new XCharacterRun(charProperties);
            emprun.setStartAt(0);
            final XCharacterRun xTextRun = tmpRunItems.length > 0 ? tmpRunItems[0]
                    : emprun;

            // create new char element
            final char[] rpChr = new char[charSequence.length()];
            TextUtils.getChars(charSequence, 0, charSequence.length(), rpChr, 0);

            rhs = new Object[] { rpChr,
                    new XCharacterRun[] { xTextRun } };
        }
        else
        {
            // create new char element
            final char[] rpChr = new char[charItems.length + charSequence.length()];
            // Example: 5 chars with 2 inserted at offset 3. Old 0 to 2 stay, the new text takes 3
            // to 4, and old 3 to 4 move to 5 to 6.
            System.arraycopy(charItems, 0, rpChr, 0, offset);
            TextUtils.getChars(charSequence, 0, charSequence.length(), rpChr, offset);
            System.arraycopy(charItems, offset, rpChr, charSequence.length() + offset,
                    charItems.length - offset);

            // determine position for next pointer to run array
            int elind = findRunIndex(tmpRunItems, offset);
            // At a run boundary the run ending at offset is used, so the new text continues the
            // run before it.
            if (offset > 0 && (tmpRunItems[elind].startAt == offset))
            {
                elind--;
            }
            // if the run has any of these properties, the inserted text gets
            // its own plain run
            boolean isSL = tmpRunItems[elind].getProperties()
                    .transientObject1 != null ||
                    tmpRunItems[elind].isLineBreak() ||
                    tmpRunItems[elind].isPageBreak() ||
                    tmpRunItems[elind].isColumnBreak() ||
                    tmpRunItems[elind].isFootnoteReference() ||
                    tmpRunItems[elind].isEndnoteReference() ||
                    tmpRunItems[elind].getCharacterCode() != null ||
                    tmpRunItems[elind].getSymbolFont() != null;
            if (isSL)
            {
                // After the step back this holds when offset is 0. A plain run is put at elind,
                // and every run from elind moves right by the inserted length.
                if (offset == tmpRunItems[elind].startAt)
                {
                    shiftRunStarts(elind, tmpRunItems, charSequence.length());
                    final XCharacterRun altXRun = copyRunPlain(tmpRunItems[elind]);
                    altXRun.setStartAt(offset);
                    rhs = new Object[] {
                            rpChr, insertIntoArray(altXRun, tmpRunItems,
                                    elind) };
                }
                else
                {
                    // Runs after elind move right. A plain run starting at offset is inserted
                    // after elind, copied from the run before elind when there is one.
                    shiftRunStarts(elind + 1, tmpRunItems, charSequence.length());

                    final XCharacterRun altXRun =
                            (elind > 0) ? copyRunPlain(tmpRunItems[elind - 1])
                                    : copyRunPlain(tmpRunItems[elind]);
                    altXRun.setStartAt(offset);
                    rhs = new Object[] {
                            rpChr, insertIntoArray(altXRun, tmpRunItems,
                                    (elind + 1)) };
                }
            }
            else
            {
                // No new run is added: the text widens run elind and every later run moves right.
                // Example: runs at 0 and 5 with 2 chars at offset 5. Run 0 now covers 0 to 6, and
                // the second run starts at 7.
                elind++;
                shiftRunStarts(elind,
                        tmpRunItems, charSequence.length());
                rhs = new Object[] { rpChr,
                        tmpRunItems };
            }
        }
        return rhs;
    }

    private static Object[] insertIntoArray(Object symbol, Object[] objSet, int position)
    {
        // The result keeps objSet's component type, so it can be cast back to XCharacterRun[].
        // position runs from 0 to objSet.length. Example: length 3 and position 1 give old 0,
        // symbol, old 1, old 2.
        final Object[] result = (Object[]) Array.newInstance(objSet.getClass()
                .getComponentType(), (objSet.length + 1));
        System.arraycopy(objSet, 0, result, 0, position);
        result[position] = symbol;
        System.arraycopy(objSet, position, result, position + 1,
                (objSet.length - position));
        return result;
    }

    /**
     * Carries the tracked deletions of p (deleted runs, which hold no place in its text and so are
     * not in its content) into the paragraph rebuilt from p after delta characters were inserted
     * (or, negative, removed) at offset: each goes before the text that followed it.
     */
    public static void keepDeletedRuns(XParagraph p, XParagraph rebuilt, int offset, int delta)
    {
        keepDeletedRuns(p, rebuilt, offset, delta, 0, p.getTextLength());
    }

    /**
     * As above, for the deletions of p followed by the text from first to last only (a paragraph
     * split in two keeps those before the split in the first part, the others in the second).
     */
    public static void keepDeletedRuns(XParagraph p, XParagraph rebuilt, int offset, int delta, int first, int last)
    {
        final List<XCharacterRun> oldRuns = p.getRuns();
        final List<XCharacterRun> runs = rebuilt.getRuns();
        for (int i = 0; i < oldRuns.size(); i++)
        {
            if (oldRuns.get(i).startAt != -1 || oldRuns.get(i).getDelRevision() == null)
            {
                continue;
            }
            // the offset of the text that followed the deleted run, moved by the edit
            int anchor = p.getTextLength();
            for (int k = i + 1; k < oldRuns.size(); k++)
            {
                if (oldRuns.get(k).startAt != -1)
                {
                    anchor = oldRuns.get(k).startAt;
                    break;
                }
            }
            if (anchor < first || anchor > last)
            {
                continue;
            }
            if (anchor > offset)
            {
                anchor = Math.max(offset, anchor + delta);
            }
            int j = 0;
            while (j < runs.size() && (runs.get(j).startAt == -1 || runs.get(j).startAt < anchor))
            {
                j++;
            }
            final XCharacterRun kept = oldRuns.get(i).cloneRun();
            kept.setParentParagraph(rebuilt);
            runs.add(j, kept);
        }
    }

    public static Object[] getParagraphContent(XParagraph p)
    {
        Object[] iPair = p.getTextAndRuns();
        char[] iCharContent = (char[]) iPair[0];
        XCharacterRun[] iRunContent = (XCharacterRun[]) iPair[1];

        // if there is no runs create properties run
        if (iRunContent.length == 0)
        {
            XCharacterRun run;
            // Callers search the runs and index runs[0], so a paragraph without runs gets one run
            // at 0. That run has the getCharacterProperties() properties, or new empty ones. p.getProps() must not be
            // null here.
            final XCharacterProperties aRprs = p.getProps().getCharacterProperties() != null ? p
                    .getProps().getCharacterProperties() : new XCharacterProperties();
            run = new XCharacterRun(aRprs);
            run.setStartAt(0);
            iRunContent = new XCharacterRun[] { run };
            QWDrawUtils.applyRunStyles(p, iRunContent, null);
        }
        Object[] result = new Object[] { iCharContent, iRunContent };
        return result;
    }

    public static Object[] concatContent(char[] contentLeft,
            XCharacterRun[] runsLeft, char[] contentRight, XCharacterRun[] runsRight)
    {
        final char[] newCharContent = new char[contentLeft.length + contentRight.length];
        System.arraycopy((Object) contentLeft, 0, (Object) newCharContent, 0,
                contentLeft.length);
        System.arraycopy((Object) contentRight, 0, (Object) newCharContent,
                contentLeft.length, contentRight.length);

        // concat runsLeft and runsRight
        final boolean leftEmpty = contentLeft.length == 0;
        final boolean rightEmpty = contentRight.length == 0;
        // Runs of an empty left part are dropped when the right part has text, so the right runs
        // start the result. When both are empty, only the left runs are kept.
        final boolean copyRunsLeft = !leftEmpty || rightEmpty;
        final boolean copyRunsRight = !rightEmpty;
        final XCharacterRun[] runSum = new XCharacterRun[(copyRunsLeft ? runsLeft.length
                : 0)
                + (copyRunsRight ? runsRight.length : 0)];
        if (copyRunsLeft)
        {
            copyRuns(runsLeft, runSum, 0, runsLeft.length);
        }
        if (copyRunsRight)
        {
            copyRuns(runsRight, runSum,
                    copyRunsLeft ? runsLeft.length : 0, runsRight.length);
        }
        if (copyRunsLeft && copyRunsRight)
        {
            // The right runs move by the left length only when both sets are kept. Example: a left
            // part of 4 chars makes right runs at 0 and 2 start at 4 and 6.
            for (int k = 0; k < runsRight.length; k++)
            {
                runSum[runsLeft.length + k].setStartAt(runSum[runsLeft.length + k].startAt
                        + contentLeft.length);
            }
        }

        return new Object[] { newCharContent, runSum };
    }

    /**
     * Splits the flat content of a paragraph in two.
     * 
     * @param input
     *            a flat content of the paragraph presented as a pair of
     *            character items and run items representing the content of a
     *            paragraph (like it is returned by
     *            {@link XParagraph#getTextAndRuns() }
     *            )
     * @param index
     *            of the split
     * @return character items and runs of the part before the split index,
     *         followed by character items and runs of the part from the split
     *         index to the end
     */
    public static Object[] splitContent(Object[] input, int index)
    {
        final Object[] leftSplit = subsequence(0, index, input);
        final Object[] rightSplit = subsequence(index,
                ((char[]) input[0]).length, input);
        // This is the original run array. It is used only as the source for the plain run of an
        // empty side.
        final XCharacterRun[] runsRight = (XCharacterRun[]) input[1];

        final char[] charsLeft = (char[]) leftSplit[0];
        XCharacterRun[] runsLeft = (XCharacterRun[]) leftSplit[1];
        final char[] charsRight = (char[]) rightSplit[0];
        XCharacterRun[] newRunsRight = (XCharacterRun[]) rightSplit[1];
        // an empty part gets a plain run copied from the nearest original run
        if (charsLeft.length == 0)
        {
            // Example: splitting at 0 gives an empty left part, whose single run is a plain copy
            // of the first original run.
            final XCharacterRun leftRun = copyRunPlain(runsRight[0]);
            leftRun.setStartAt(0);
            runsLeft = new XCharacterRun[] { leftRun };
        }
        if (charsRight.length == 0)
        {
            final XCharacterRun rightRun = copyRunPlain(runsRight[runsRight.length - 1]);
            rightRun.setStartAt(0);
            newRunsRight = new XCharacterRun[] { rightRun };
        }
        return new Object[] { charsLeft, runsLeft, charsRight,
                newRunsRight };
    }

    public static Object[] concatContents(Object[] contentLeft, Object[] contentRight)
    {
        return concatContent((char[]) contentLeft[0],
                (XCharacterRun[]) contentLeft[1], (char[]) contentRight[0],
                (XCharacterRun[]) contentRight[1]);
    }

    /**
     * Returns an array with clones of the first len runs.
     * 
     * @param array
     *            to copy
     * @return copy of an array
     */
    private static XCharacterRun[] copyRunArray(final XCharacterRun[] array, int len)
    {
        final XCharacterRun[] result = new XCharacterRun[len];
        copyRuns(array, result, 0, len);
        return result;
    }

    public static XParagraph cloneParagraph(XParagraph p)
    {
        XParagraph pc = new XParagraph(Quickword.getInstance()
                .getDocument());
        // The clone takes p's getProps() and getListProps() values. Each run goes through cloneRunForDraw,
        // gets setParentParagraph(null) and setStartAt(-1), and keeps its getText() text.
        pc.setProps(getParagraphProperties(p));
        pc.setListProps(p.getListProps());
        for (XCharacterRun r : p.getRuns())
        {
            String content = r.getText();
            XCharacterRun rc = QWDrawUtils.cloneRunForDraw(r);
            rc.setParentParagraph(null);
            rc.setStartAt(-1);
            rc.setText(content);
            // A run with a getPicture() value is kept only when that value passes the XPicture checks
            // below. Runs without one are always kept.
            if (rc.getPicture() != null)
            {
                if ((((XPicture) rc.getPicture()).getImagePath() != null) ||
                        (((XPicture) rc.getPicture()).hasChartObject()))
                {
                    if (((XPicture) rc.getPicture()).isVmlObject())
                    {
                        continue;
                    }
                    rc.getInternalObject().setOuterXml((StringBuilder) null);
                    rc.getInternalObject().clearSprm();
                    rc.getInternalObject().setSpaBuff((byte[]) null);
                }
                else
                {
                    continue;
                }
            }
            pc.appendRun(rc);
        }
        return pc;
    }

    /**
     * Analogous to {@link CharSequence#subSequence(int, int)}. It is optimized
     * to work with content stored by the means of
     * {@link XParagraph#getTextAndRuns()}.
     * 
     * @param start
     *            index of first character included in the subsequence.
     * @param end
     *            index of first character not included in the subsequence (like
     *            it is done everywhere in java)
     * @param input
     *            pair of character items and character runs like it is returned
     *            by {@link XParagraph#getTextAndRuns() }
     *            but there must be the same mapping between character items and
     *            character runs in the input as they have in XParagraph on
     *            accord to startAt absolute position (like it is in any array
     *            created by {@link XParagraph#getTextAndRuns()
     *            } )
     * @return pair of character items and character runs representing
     *         subsequence according to start and end and mapping between
     *         character items and character runs from absolute 0 startAt
     *         position (same like it is in any array created by
     *         {@link XParagraph#getTextAndRuns() }
     *         )
     */
    public static Object[] subsequence(final int start, final int end,
            final Object[] input)
    {
        // A negative start, or an end before start, throws. An end beyond the text is cut to its
        // length further down.
        if (start < 0 || end - start < 0)
        {
            throw new IllegalArgumentException("start: " + start + ", end: " + end);
        }
        final char[] charItems = (char[]) input[0];
        final XCharacterRun[] runItems = (XCharacterRun[]) input[1];

        if (charItems.length == 0)
        {
            // Empty input gives no chars and at most one run, taken from the first input run.
            final XCharacterRun[] runs = new XCharacterRun[runItems.length > 0 ?
                    1 : 0];
            if (runItems.length > 0)
            {
                runs[0] = QWDrawUtils.cloneRunForDraw(runItems[0]);
            }
            return new Object[] { new char[] {}, runs };
        }
        // first found startAt tp
        int tpi = 0;
        // last
        int tpe = 0;
        int ffr = 0;
        int lastRun = 0;
        // first found
        tpi = start;
        ffr = findRunIndex(runItems, tpi);
        // last found
        tpe = end;
        lastRun = findRunIndex(runItems, tpe);
        // A run starting exactly at end adds no chars, so it is left out.
        if ((lastRun > 0)
                &&
                (runItems[lastRun].startAt
                == tpe))
        {
            lastRun--;
        }
        // determine new run array length
        int resLen = lastRun - ffr + 1;
        // At least one run is always returned, even for an empty range.
        resLen = resLen > 0 ? resLen : 1;
        final XCharacterRun[] newRuns = new XCharacterRun[resLen];

        for (int i = 0; i < resLen; i++)
        {
            newRuns[i] = QWDrawUtils.cloneRunForDraw(runItems[i + ffr]);
            // Runs are moved back by start, and one that began before start is set to 0. Example:
            // runs at 0 and 6 with start 4 and end 10 give 0 and 2.
            newRuns[i].setStartAt(newRuns[i].startAt - start);
            if (newRuns[i].startAt < 0)
            {
                newRuns[i].setStartAt(0);
            }
        }
        tpe = tpe > charItems.length ? charItems.length : tpe;

        char[] newCharItems = null;
        int ceni = tpe - tpi;
        if (ceni <= 0)
        {
            newCharItems = CommonUtils.EMPTY_CHARS;
        }
        else
        { // common case
            // The whole range returns the input char array itself, so the result and the input
            // share it.
            if ((tpi == 0) && (ceni == charItems.length))
            {
                // this is a whole line
                newCharItems = charItems;
            }
            else
            {
                newCharItems = new char[ceni];
                System.arraycopy((Object) charItems, tpi,
                        (Object) newCharItems, 0, ceni);
            }
        }
        // An empty result may keep only one run, reduced to a plain copy. More runs throw
        // IllegalStateException.
        if (newCharItems.length == 0)
        {
            if (newRuns.length > 1)
            {
                throw new IllegalStateException(
                        "number of empty runs returned by MVBaseEditor.subsequence: "
                                + newRuns.length);
            }
            if (newRuns.length == 1)
            {
                newRuns[0] = copyRunPlain(newRuns[0]);
            }
        }
        return new Object[] { newCharItems, newRuns };
    }

    /**
     * Resizes rows spanned by the specified table selection to the desired
     * height. Table height will be changed correspondingly. Height of the table
     * rows which are outside of the selected rows won't be changed.
     * 
     * @return given table with the changes applied.
     */
    public static XTable clearSelectedRowsHeightCheck(
            XTable table,
            TableSelection selection,
            int rowHeight,
            TextPosition position)
    {
        // Heights below 250 are rejected, not raised, and the table is left untouched.
        if (rowHeight < 250)
        {
            throw new IllegalArgumentException("resizeRowHeight new row height must be >= XTable.MIN_CELL_HEIGHT");
        }
        table.updateWidthsIfAuto();
        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            setRowHeight(table, position, r, rowHeight);
        }
        return table;
    }

    /**
     * Merges the cells of the table selection into one cell. The content of
     * the merged cells is moved into the top left cell.
     * 
     * @return given table with the changes applied.
     */
    public static XTable mergeSelectedCells(
            XTable table,
            TableSelection selection,
            TextPosition position)
    {
        table.updateWidthsIfAuto();
        if (!TableSelection.isValid(selection, table))
        {
            throw new IllegalArgumentException("Merge is not available for current tableSelection");
        }
        ArrayList<Integer> grid = table.getGridColWidths();
        int mergedWidth = 0;
        // The width is the sum of the selected grid columns. Example: grid 1000, 1500, 2000 with
        // columns 0 to 1 gives 2500.
        for (int c = selection.getStartGrid(); c <= selection.getEndGrid(); c++)
        {
            mergedWidth += grid.get(c).intValue();
        }
        int firstCol = table.getColumnIndexAt(selection.getStartGrid(), selection.getStartRow());
        // This cell collects all content and replaces the top-left cell only at the end.
        XTableCell mergedCell = table.getCell(selection.getStartRow(), firstCol).copyCell();
        // Only a merge over several rows gets "restart". The first cell of each lower row then
        // becomes "continue".
        if (selection.getStartRow() != selection.getEndRow())
        {
            mergedCell.setVerticalMerge("restart");
        }
        mergedCell.setWidth(mergedWidth);
        for (int r = selection.getStartRow(); r <= selection.getEndRow(); r++)
        {
            int startCol = table.getColumnIndexAt(selection.getStartGrid(), r);
            int endCol = table.getColumnIndexAt(selection.getEndGrid(), r);
            if (r != selection.getStartRow())
            {
                XTableCell continueCell = table.getCell(r, startCol).copyCell();
                continueCell.setVerticalMerge("continue");
                continueCell.setWidth(mergedWidth);
                moveCellContent(mergedCell, continueCell);
                replaceCell(table, position, r, startCol, continueCell);
            }
            // remove the other cells of the row, keeping their content
            for (int c = endCol; c >= startCol + 1; c--)
            {
                // Cells go right to left, so startCol and the lower indexes stay valid while cells
                // are removed.
                moveCellContent(mergedCell, table.getCell(r, c).copyCell());
                clearCell(table, position, r, c);
            }
        }
        replaceCell(table, position, selection.getStartRow(), firstCol, mergedCell);
        table.createTableGrid2();
        updateRowRestarts(table, position);
        return table;
    }

    /**
     * This method is similar to normalizeSelection but it works on "continue"
     * span cells. It may leave some table borders without cells.
     * 
     * @param table
     *            the table to apply changes to.
     * @param selection
     *            selection of cells to deal with.
     * @param position
     *            is the marker position used as reference in the created
     *            update.
     * 
     * @return given table with the changes applied.
     */
    public static XTable normalizeSelectionSpans(
            XTable table,
            TableSelection selection,
            TextPosition position)
    {

        table.updateWidthsIfAuto();
        final Comparator<Integer> cmp = new DescendingIntComparator();
        // Cells are only marked in this loop and cleared after it. Clearing shifts the later cells
        // of a row, so an order from the highest index down keeps the stored indexes valid.
        TreeMap<Integer, TreeSet<Integer>> columnsToDelete = new TreeMap<Integer, TreeSet<Integer>>(
                cmp);

        // check current row continue vMerges as well as bottom row
        // if bottom continue merge we need to get to the top most cell which is
        // not
        // a continue cell, on OUT of selection.

        for (int r = selection.getEndRow(); r >= selection.getStartRow(); r--)
        {
            int lastColumnIndex = table.getColumnIndexAt(selection.getStartGrid(), r);
            int firstColumnIndex = table.getColumnIndexAt(
                    selection.getEndGrid(), r);
            for (int c = firstColumnIndex; c >= lastColumnIndex; c--)
            {
                if (r == selection.getEndRow()
                        &&
                        table.isMergedCell(r, c)
                        &&
                        !table.isMergeContinuation(r, c))
                {
                    // on the last selected row, mark the merged cells below
                    // the selection down to the end of the vertical merge
                    int gridColumnIndex = table.getCellGridStart(r, c);
                    for (int i = selection.getEndRow() + 1; i < table.getRowCount(); i++)
                    {
                        int colIndex = table.getColumnIndexAt(gridColumnIndex, i);
                        addMapEntry(columnsToDelete, i, colIndex);
                        if (table.isMergeContinuation(i, colIndex))
                        {
                            break;
                        }
                    }
                }
                else if ((r == selection.getStartRow())
                        &&
                        table.isMergedCell(r, c)
                        &&
                        !table.isRestartCell(r, c))
                {
                    // on the first selected row, mark the merged cells above
                    // the selection up to the start of the vertical merge
                    int gridColumnIndex = table.getCellGridStart(r, c);
                    for (int i = selection.getStartRow() - 1; i >= 0; i--)
                    {
                        int colIndex = table.getColumnIndexAt(gridColumnIndex, i);
                        addMapEntry(columnsToDelete, i, colIndex);
                        if (table.isRestartCell(i, colIndex))
                        {
                            break;
                        }
                    }
                }
                // Every cell inside the selection is marked as well.
                addMapEntry(columnsToDelete, r, c);
            }
        }

        // All cells are marked before any is cleared, so the isMergedCell, isRestartCell and
        // isMergeContinuation checks above see the unchanged table.
        for (Integer i : columnsToDelete.keySet())
        {
            TreeSet<Integer> colSet = columnsToDelete.get(i);
            for (Integer j : colSet)
            {
                clearCell(table, position, i, j);
            }
        }
        // Boundaries are aligned before merge markers are fixed and empty rows removed.
        alignCellBoundaries(table, position);
        updateRowRestarts(table, position);
        return table;
    }

    /**
     * Corrects the "restart"/"continue" vertical merge markers of the cells
     * and deletes rows that are empty or contain only merge continuations.
     */
    protected static void updateRowRestarts(XTable table, TextPosition position_)
    {
        ArrayList<XTableRow> rows = table.getRows();
        // go up so rows can be deleted while iterating
        for (int i = (rows.size() - 1); i >= 0; i--)
        {
            XTableRow tableRow = rows.get(i);
            // flag that determines when row is empty
            boolean isEmpty = true;
            for (int j = 0; j < tableRow.getCells()
                    .size(); j++)
            {
                if ((isEmpty == true)
                        &&
                        !table.isMergedCell(i, j)
                        || table.isRestartCell(i, j))
                {
                    // no more empty
                    isEmpty = false;
                }
                if (table.isRestartCell(i, j))
                {
                    if ((table.isMergeContinuation(i, j)))
                    {
                        TableCellProperties tableCellProperties = table.getCell(i, j).getProperties()
                                .copy();
                        tableCellProperties.setVmerge((String) null);
                        updateCellProperties(table, position_, i, j, tableCellProperties);
                    }
                }
                else if (table.isMergedCell(i, j))
                {
                    // a continuation must follow a merged cell of the same
                    // grid column in the row above
                    boolean remove = i == 0;
                    if (!remove)
                    {
                        int gridColIndex = table.getCellGridStart(i, j);
                        int topMostIndex = table.getColumnIndexAt(gridColIndex, i - 1);
                        if (!table.isMergedCell(i - 1, topMostIndex)
                                ||
                                (table.getCellGridStart(
                                        i - 1,
                                        topMostIndex) != gridColIndex))
                        {
                            remove = true;
                        }
                    }
                    // A continuation with no matching merged cell above in the same grid column
                    // either loses its marker (when isMergeContinuation holds) or becomes "restart".
                    if (remove)
                    {
                        if (table.isMergeContinuation(i, j))
                        {
                            // remove
                            TableCellProperties tableCellProperties = table.getCell(i, j).getProperties()
                                    .copy();
                            tableCellProperties.setVmerge((String) null);
                            updateCellProperties(table, position_, i, j, tableCellProperties);
                        }
                        else
                        {
                            TableCellProperties tableCellProperties = table.getCell(i, j).getProperties()
                                    .copy();
                            tableCellProperties.setVmerge("restart");
                            updateCellProperties(table, position_, i, j, tableCellProperties);
                        }
                    }
                }
            }
            // Deleting row i leaves the rows above untouched, and those are visited next.
            if (isEmpty || (tableRow.getCells().size() == 0))
            {
                // empty row?
                deleteRow(table, position_, i);
            }
        }
    }

    /**
     * Delete a cell from a table.
     * 
     * @param table
     *            the table to delete a cell from.
     * @param rowInd
     *            row index of a cell to delete.
     * @param colInd
     *            cell index that identifies a cell in the specified row.
     * @param position
     *            is used as a position for updates that can be performed to
     *            another type of content.
     * 
     */
    private static void clearCell(XTable table, TextPosition position, int rowInd, int colInd)
    {
        MVBaseEditor$ReplaceCellUpdate update = new MVBaseEditor$ReplaceCellUpdate();
        update.position = position;
        update.doCell = null;
        update.undoCell = table.getCell(rowInd, colInd);
        update.rowIndex = rowInd;
        update.cellIndex = colInd;
        update.after = position;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Insert a cell into a table.
     * 
     * @param cell
     *            the cell to insert.
     * @param rowInd
     *            row index of the cell.
     * @param colInd
     *            cell index that identifies the cell in the specified row.
     * @param position
     *            is used as a position for updates that can be performed to
     *            another type of content.
     * 
     */
    private static void insertCell(
            TextPosition position,
            XTableCell cell,
            int rowInd,
            int colInd)
    {
        MVBaseEditor$ReplaceCellUpdate update = new MVBaseEditor$ReplaceCellUpdate();
        update.position = position;
        update.doCell = cell;
        update.undoCell = null;
        update.rowIndex = rowInd;
        update.cellIndex = colInd;
        update.after = position;
        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Insert a row into a table.
     * 
     * @param tableRow
     *            a row to add.
     * @param rowIndex
     *            index of a row to add.
     * @param position
     *            is used as a position for updates that can be performed to
     *            another type of content.
     */
    private static void insertRow(TextPosition position, XTableRow tableRow, int rowIndex)
    {
        MVBaseEditor$ReplaceRowUpdate update = new MVBaseEditor$ReplaceRowUpdate();
        update.doRow = tableRow;
        update.undoRow = null;
        // rowIndex may equal the row count to append, as resizeTable does.
        update.rowIndex = rowIndex;
        update.type = MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE;
        update.after = position;
        update.position = position;

        Quickword.getUndoRedoManager()
                .addUpdate(update);
        update.undo();
    }

    /**
     * Creates a new empty cell within the document.
     * 
     * @param document
     *            the document to create a cell in.
     * @return newly created empty cell.
     */
    private static XTableCell newEmptyCell(DocumentBlocks document)
    {
        final XTableCell cell = new XTableCell(document);
        final XParagraph emptyPost = new XParagraph(document);
        // Every new cell starts with one empty paragraph, which isCellEmpty counts as empty.
        cell.insertBlock(0, emptyPost);
        return cell;
    }

    /**
     * Creates an empty shallow copy of the specified cell with a copy of its
     * properties.
     * 
     * @param cell
     *            cell to copy.
     * @param newDocument
     *            the document to base created cell.
     * @return An empty cell.
     */
    private static XTableCell copyCell(XTableCell cell, DocumentBlocks newDocument)
    {
        // Only the properties' copy() value is carried over, never the content.
        final XTableCell result = new XTableCell(newDocument,
                cell.getProperties().copy());
        final XParagraph emptyCellPost = new XParagraph(newDocument);
        result.insertBlock(0, emptyCellPost);
        return result;
    }

    static void insertTableAt(TextPosition textPosition, XTable table)
    {
        Quickword.getInstance().getDocument()
                .insertTable(textPosition, table);
    }
}
