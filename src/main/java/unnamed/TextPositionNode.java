/*
 * Maps between text positions and a document of paragraphs and nested tables. A TextPosition holds
 * an item, row and cell index for each table level, then a final item index and a cursor offset
 * inside a paragraph. Static helpers resolve such a path to blocks, to layouts built by the page
 * view, and to screen coordinates, and go back from coordinates to a position; each nested table
 * is laid out with the paragraph and character properties of the cell that holds it. Cursor
 * helpers step by character, line and paragraph through the page control. The walk methods hand
 * each paragraph and its position, built from an int path, to a filter, and stop once accepts
 * returns false.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * One link in a parent chain of table levels; prependPath turns index, row and column into the
 * item, row and cell indices of one level.
 */
public class TextPositionNode {
    private static final AbstractLogger logger = AbstractLogger.getInstanceForClass(TextPositionNode.class);
    /**
     * Next level outward; null at the outermost level, which ends both depth() and prependPath.
     */
    private TextPositionNode parent;
    private int index;
    private int row;
    private int column;

    public TextPositionNode(TextPositionNode parent, int index, int row, int column) {
        this.parent = null;
        this.index = -1;
        this.row = -1;
        this.column = -1;
        this.parent = parent;
        this.index = index;
        this.row = row;
        this.column = column;
    }

    /**
     * Counts the links above this node: 0 for a node without a parent, 2 for a node whose parent
     * has a parent.
     */
    public final int depth() {
        int depth = 0;

        for(TextPositionNode node = this.parent; node != null; node = node.parent) {
            ++depth;
        }

        return depth;
    }

    public static int compareAt(Segment segment, TextPosition position, int level, ItemLayout layout) {
        // A null segment gives -1. Outside tables, the result is -1, 0 or 1 as segment.index is
        // below, equal to or above position.getCursorPos(). Because the class check is exact, a subclass of
        // TableLayout2 takes the index comparison.
        int result = -1;
        if(segment != null) {
            if(layout.getClass() == TableLayout2.class) {
                TableLayout2 table = (TableLayout2)layout;
                int rowIdx = position.getRowIdx(level);
                int cellIdx = position.getCellIdx(level);
                // In a table, the row and cell at this level steer PositionComparator as it walks
                // the table over the segment, and its result is an Integer.
                TableVisitor visitor = new PositionComparator(rowIdx, cellIdx, position, level);
                table.walk(visitor, segment, null);
                result = (Integer)visitor.getResult();
            } else if(segment.index >= position.getCursorPos()) {
                result = segment.index > position.getCursorPos()?1:0;
            }
        }

        return result;
    }

    /**
     * Orders a segment against a position by top-level item first: with segment.index 4 and item 6
     * the answer is -1, and no layout is built. Only when the items are equal does the page view
     * lay out that item, and then the segment's first child is compared at level 0.
     */
    public static int compareAtLayout(Segment segment, TextPosition position, BasePageView pageView) {
        int result = -1;
        if(segment != null) {
            int itemIdx = position.getItemIdx(0);
            if(segment.index < itemIdx) {
                result = -1;
            } else if(segment.index > itemIdx) {
                result = 1;
            } else {
                ItemLayout layout = pageView.getPageView(position.getItemIdx(0));
                result = compareAt(segment.getChild(0), position, 0, layout);
            }
        }

        return result;
    }

    /**
     * The block at the position's last item index must be a paragraph, because the layout is cast
     * to ParagraphLayout. A nested paragraph is laid out inside its innermost cell with that
     * cell's properties; a top-level paragraph is laid out with no properties.
     */
    public static ParagraphLayout getCellBlock(TextPosition position, DocumentBlocks document, BasePageView pageView) {
        ParagraphLayout layout;
        if(position.isNested()) {
            Object[] cellAndFormat = getCellAndFormat(position, document, pageView);
            XTableCell cell = (XTableCell)cellAndFormat[0];
            CellLayout cellLayout = (CellLayout)cellAndFormat[1];
            layout = (ParagraphLayout)pageView.layoutBlock(cell.getBlock(position.getLastItemIdx()), true, cellLayout.getParagraphProperties(), cellLayout.getCharacterProperties());
        } else {
            layout = (ParagraphLayout)pageView.layoutBlock(document.getBlock(position.getItemIdx(0)), false, null, null);
        }

        return layout;
    }

    /**
     * Returns the layout of the innermost table on the path; the path must start at a top-level
     * table.
     */
    public static TableLayout2 getTableBlock(TextPosition position, BasePageView pageView, DocumentBlocks document) {
        XTable table = (XTable)document.getBlock(position.getItemIdx(0));
        TableLayout2 tableLayout = (TableLayout2)pageView.layoutBlock(table, false, null, null);

        // The table at level k is item getItemIdx(k) of the cell picked by the row and cell of
        // level k-1. With getLevelCount() 3 the loop runs once and yields the table inside the top
        // table's cell; with 2 it does not run.
        for(int level = 1; level < position.getLevelCount() - 1; ++level) {
            CellLayout cellLayout = tableLayout.getCell(position.getRowIdx(level - 1), position.getCellIdx(level - 1));
            table = (XTable)table.getCell(position.getRowIdx(level - 1), position.getCellIdx(level - 1)).getBlock(position.getItemIdx(level));
            // The true flag and the enclosing cell's properties lay the nested table out in the
            // formatting context of that cell.
            tableLayout = (TableLayout2)pageView.layoutBlock(table, true, cellLayout.getParagraphProperties(), cellLayout.getCharacterProperties());
        }

        return tableLayout;
    }

    public static Object walkAll(DocumentContext document, ParagraphFilter filter) {
        return walkRange(document, filter, 0, document.getBlockCount());
    }

    public static Object walkAllReverse(DocumentContext document, ParagraphFilter filter) {
        return walkBackward(document, filter, document.getBlockCount());
    }

    /**
     * Visits top-level blocks from end - 1 down to 0. Returns filter.getValue() after block 0 or
     * as soon as a block's walk reports false; with end 0 nothing is visited.
     */
    public static Object walkBackward(DocumentContext document, ParagraphFilter filter, int end) {
        int itemIdx = end - 1;

        while(true) {
            if(itemIdx < 0) {
                return filter.getValue();
            }

            XPOIBlock block = document.getBlock(itemIdx);
            // Each block gets a fresh 10-slot path with its top-level index in slot 0; deeper
            // nesting grows copies inside the recursive walk.
            int[] path = new int[10];
            path[0] = itemIdx;
            if(!walkBlockReverse(block, filter, path, 1)) {
                return filter.getValue();
            }

            --itemIdx;
        }
    }

    /**
     * Walks the top-level blocks from start up to, but not including, end, in order. It stops
     * early when the filter rejects, and in both cases returns filter.getValue().
     */
    public static Object walkRange(DocumentContext document, ParagraphFilter filter, int start, int end) {
        int itemIdx = start;

        while(true) {
            if(itemIdx >= end) {
                return filter.getValue();
            }

            XPOIBlock block = document.getBlock(itemIdx);
            int[] path = new int[10];
            path[0] = itemIdx;
            if(!walkBlockPath(block, filter, path, 1)) {
                return filter.getValue();
            }

            ++itemIdx;
        }
    }

    public static Object walkBetween(DocumentContext document, ParagraphFilter filter, TextPosition from, TextPosition to) {
        // The walk starts at from's top-level item and runs to the last block; the from and to
        // positions are passed only to the BoundedFilter that wraps the caller's filter.
        return walkRange(document, new BoundedFilter(from, to, filter), from.getItemIdx(0), document.getBlockCount());
    }

    /**
     * Because path[0] is 0, every position reported here has 0 as its top-level item index,
     * whatever the block's place in the document. An early stop is ignored and the value is
     * returned either way.
     */
    public static Object walkBlock(XPOIBlock block, ParagraphFilter filter) {
        int[] path = new int[10];
        path[0] = 0;
        walkBlockPath(block, filter, path, 1);
        return filter.getValue();
    }

    public static TextPosition hitTest(float x, float y, PageControl control) {
        return control.getDrawDelegate().getPositionAt(x, y);
    }

    /**
     * Uses the singleton page control's draw delegate as the page view, with no segment bounds.
     */
    public static TextPosition createPosition(int itemIdx, ItemLayout layout, float x, float y, float zoom) {
        return createPositionFull(itemIdx, layout, x, y, Quickword.getInstance().getPageControl().getDrawDelegate(), zoom, null, null);
    }

    /**
     * An exact ParagraphLayout class picks the paragraph branch; any other layout is cast to
     * TableLayout2.
     */
    public static TextPosition createPositionFull(int itemIdx, ItemLayout layout, float x, float y, BasePageView pageView, float zoom, Segment start, Segment end) {
        if(layout.getClass() == ParagraphLayout.class) {
            ParagraphLayout paragraphLayout = (ParagraphLayout)layout;
            LineLayout lines = paragraphLayout.getLayoutForWidth(paragraphLayout.getLayoutWidth(), zoom);
            if(start != null) {
                // Shifts y by the top of the line holding start.index, so a y given relative to
                // the segment start becomes relative to the paragraph.
                y += lines.getLineTop(lines.getLineForOffset(start.index));
            }

            int lineLimit = -1;
            // The end segment's line bounds the line search; without an end, -1 is passed.
            if(end != null) {
                lineLimit = end.line;
            }

            int offset = lines.getOffsetForHorizontal(lines.getLineForVertical(y, lineLimit), x);
            // Keeps the hit inside the segment: with end.index 40, a hit at offset 52 becomes 40.
            if(end != null && offset > end.index) {
                offset = end.index;
            }

            return new TextPosition(itemIdx, offset);
        } else {
            TableLayout2 table = (TableLayout2)layout;
            // The rows from the start segment to the end segment bound the search, and
            // RowRangeFinder leaves the resulting position as its result.
            int startRow = TableLayout2.toStartIndex(start);
            int endRow = table.getEndIndex(end);
            TableVisitor finder = new RowRangeFinder(table, startRow, endRow, table, x, y, pageView, zoom, itemIdx);
            table.walk(finder, start, end);
            return (TextPosition)finder.getResult();
        }
    }

    /**
     * Builds offset 0 at itemIdx and wraps it in the node chain's levels.
     */
    public static TextPosition fromDepth(TextPositionNode node, int itemIdx) {
        return prependPath(node, new TextPosition(itemIdx, 0));
    }

    /**
     * Wraps from the innermost node outward, so the root ends up outermost. For B (index 0, row 0,
     * column 1) with parent A (index 3, row 1, column 2), the result is level (3,1,2) around level
     * (0,0,1) around the given position.
     */
    public static TextPosition prependPath(TextPositionNode node, TextPosition position) {
        TextPositionNode parent;
        for(; node != null; node = parent) {
            parent = node.parent;
            position = new TextPosition(node.index, node.row, node.column, position);
        }

        return position;
    }

    public static TextPosition previousPosition(TextPosition position, PageControl control) {
        // Steps getCursorPos() back by one inside the paragraph. At 0 it moves to the text length of the
        // paragraph found backward. With none found (-1), the position is returned unchanged.
        if(position.getCursorPos() > 0) {
            position = new TextPosition(position, position.getCursorPos() - 1);
        } else {
            int previous = control.findAdjacentParagraph(position, true);
            if(previous != -1) {
                TextPosition paragraphStart = new TextPosition(position, previous, 0);
                ParagraphLayout layout = control.getParagraphLayout(paragraphStart);
                position = new TextPosition(paragraphStart, layout.getParagraph().getText().length());
            }
        }

        return position;
    }

    /**
     * Moves forward one offset inside the paragraph. At the end of its text, for example cursor 5
     * of a 5-character paragraph, it moves to offset 0 of the next paragraph; when there is none
     * (-1), the position is returned unchanged.
     */
    public static TextPosition nextPosition(TextPosition position, PageControl control) {
        ParagraphLayout layout = control.getParagraphLayout(position);
        if(position.getCursorPos() < layout.getParagraph().getText().length()) {
            position = new TextPosition(position, position.getCursorPos() + 1);
        } else {
            int next = control.findAdjacentParagraph(position, false);
            if(next != -1) {
                position = new TextPosition(position, next, 0);
            }
        }

        return position;
    }

    /**
     * Gives the start of the first paragraph in the first cell of row rowIdx that is not passed
     * over, keeping the rest of the path. Returns null for a row with no such cell.
     */
    public static TextPosition rowPosition(XTable table, TextPosition position, int rowIdx) {
        int itemIdx = 0;
        XTableRow row = table.getRows().get(rowIdx);
        int cellIdx = 0;

        while(cellIdx < row.getCells().size()) {
            // Cells for which isMergedCell holds and isRestartCell does not are passed over.
            if(table.isMergedCell(rowIdx, cellIdx) && !table.isRestartCell(rowIdx, cellIdx)) {
                ++cellIdx;
                continue;
            }

            XTableCell cell = row.getCells().get(cellIdx);

            // Scans that cell's items from 0; with a table at item 0 and a paragraph at item 1,
            // the result uses item 1.
            for(; itemIdx < cell.getBlockCount(); ++itemIdx) {
                if(cell.getBlock(itemIdx) instanceof XParagraph) {
                    // Replaces the row and cell at level getLevelCount() - 2 and the item index at
                    // the last level.
                    return TextPosition.withItemIdx(TextPosition.withRowAndCell(position, position.getLevelCount() - 2, rowIdx, cellIdx), position.getLevelCount() - 1, itemIdx);
                }
            }

            // Only the first cell that is not passed over is examined; if it holds no paragraph,
            // null is returned and later cells are not tried.
            return null;
        }

        return null;
    }

    /**
     * Descends through cell (0,0) while its first block is a table, and ends at offset 0 of item 0
     * in the innermost cell. Only the outermost level uses itemIdx; nested levels use item 0.
     */
    public static TextPosition firstCellPosition(XTable table, int itemIdx) {
        return table.getCell(0, 0).getBlock(0) instanceof XTable ?
                new TextPosition(itemIdx, 0, 0, firstCellPosition((XTable)table.getCell(0, 0).getBlock(0), 0))
                : new TextPosition(itemIdx, 0, 0, new TextPosition(0, 0));
    }

    public static void releaseTables(TextPosition position, DocumentBlocks document, BasePageView pageView) {
        if(position.getLevelCount() >= 2) {
            // closeTables marks the tables on the path from level 0 to getLevelCount() - 3, and getTableBlock
            // supplies the one at getLevelCount() - 2, so together every table on the path is marked dirty.
            // With getLevelCount() == 2 closeTables does nothing and only the top-level table is marked.
            closeTables(position, document, pageView);
            getTableBlock(position, pageView, document).markDirty();
        }
    }

    /**
     * Reads the singleton's document. The block found must be a paragraph, either at the top level
     * or at the last item index of the innermost cell.
     */
    public static XParagraph getParagraph(TextPosition position) {
        DocumentBlocks document = Quickword.getInstance().getDocument();
        return !position.isNested() ? (XParagraph)document.getBlock(position.getItemIdx(0)) : (XParagraph)getCell(position, document).getBlock(position.getLastItemIdx());
    }

    /**
     * With getLevelCount() 2 the top-level table itself is returned.
     */
    public static XTable getTable(TextPosition position, DocumentBlocks document) {
        XTable table = (XTable)document.getBlock(position.getItemIdx(0));
        XTableCell cell = null;
        // cell is set only when getLevelCount() > 2, and the loop below runs only in that case, so cell is
        // never null inside it.
        if(position.getLevelCount() > 2) {
            cell = table.getCell(position.getRowIdx(0), position.getCellIdx(0));
        }

        for(int level = 1; level < position.getLevelCount() - 1; ++level) {
            table = (XTable)cell.getBlock(position.getItemIdx(level));
            // At the deepest level no further cell is fetched, because the table just read is the
            // result.
            if(level != position.getLevelCount() - 2) {
                cell = table.getCell(position.getRowIdx(level), position.getCellIdx(level));
            }
        }

        return table;
    }

    public static XTableCell getCell(TextPosition position, DocumentBlocks document) {
        int lastLevel = position.getLevelCount() - 1;
        XTable table = (XTable)document.getBlock(position.getItemIdx(0));
        // The top-level block must be an XTable. Each loop pass descends one nested table, so the
        // result is the cell at level getLevelCount() - 2.
        XTableCell cell = table.getCell(position.getRowIdx(0), position.getCellIdx(0));

        for(int level = 1; level < lastLevel; ++level) {
            table = (XTable)cell.getBlock(position.getItemIdx(level));
            cell = table.getCell(position.getRowIdx(level), position.getCellIdx(level));
        }

        return cell;
    }

    /**
     * Moves the cursor down one line, keeping its x position as closely as the line allows.
     */
    public static TextPosition advanceColumn(TextPosition position, PageControl control) {
        position.getLastItemIdx();
        // The lines as the paragraph is drawn: at its cell's width in a table.
        LineLayout lines = control.getDrawDelegate().getCursorRect(position);
        int line = lines.getLineForOffset(position.getCursorPos());
        // x is truncated to whole units before it is used to look up offsets.
        int x = (int)lines.getCharX(position.getCursorPos());
        // On the paragraph's last line the move goes to the first line of the next paragraph; when
        // there is none, the position stays unchanged.
        if(line == lines.getLineCount() - 1) {
            int next = control.findAdjacentParagraph(position, false);
            if(next != -1) {
                TextPosition paragraphStart = new TextPosition(position, next, 0);
                int offset = control.getDrawDelegate().getCursorRect(paragraphStart).getOffsetForHorizontal(0, (float)x);
                position = new TextPosition(paragraphStart, offset);
            }
        } else {
            int offset = lines.getOffsetForHorizontal(line + 1, (float)x);
            position = new TextPosition(position, offset);
        }

        return position;
    }

    /**
     * Moves the cursor up one line at the same x. From the first line it goes to the last line of
     * the previous paragraph; when there is none, the position stays unchanged.
     */
    public static TextPosition retreatColumn(TextPosition position, PageControl control) {
        position.getLastItemIdx();
        LineLayout lines = control.getDrawDelegate().getCursorRect(position);
        int line = lines.getLineForOffset(position.getCursorPos());
        int x = (int)lines.getCharX(position.getCursorPos());
        if(line == 0) {
            int previous = control.findAdjacentParagraph(position, true);
            if(previous != -1) {
                TextPosition paragraphStart = new TextPosition(position, previous, 0);
                LineLayout previousLines = control.getDrawDelegate().getCursorRect(paragraphStart);
                int offset = previousLines.getOffsetForHorizontal(previousLines.getLineCount() - 1, (float)x);
                position = new TextPosition(paragraphStart, offset);
            }
        } else {
            int offset = lines.getOffsetForHorizontal(line - 1, (float)x);
            position = new TextPosition(position, offset);
        }

        return position;
    }

    /**
     * Returns the end offset of the paragraph's last line at the current zoom, whatever line the
     * cursor is on, keeping the same item and path.
     */
    public static TextPosition endOfRow(TextPosition position, PageControl control) {
        ParagraphLayout layout = control.getParagraphLayout(position);
        int itemIdx = position.getLastItemIdx();
        LineLayout lines = layout.getLayoutForWidth(layout.getLayoutWidth(), control.getZoom());
        lines.getCharX(position.getCursorPos());
        TextPosition paragraphStart = new TextPosition(position, itemIdx, 0);
        return new TextPosition(paragraphStart, lines.getLineEnd(lines.getLineCount() - 1));
    }

    // The path holds item, row and cell indices from the outermost level in, ending with the item index.
    public static boolean walkBlockPath(XPOIBlock block, ParagraphFilter filter, int[] path, int length) {
        boolean proceed = true;
        // The class checks are exact. A block that is neither exactly XParagraph nor exactly
        // XTable is skipped, and the walk goes on.
        if(block.getClass() == XParagraph.class) {
            XParagraph paragraph = (XParagraph)block;
            TextPosition position = new TextPosition(path[length - 1], 0);

            // Rebuilds the levels from the innermost outward. With length 7 the path is item, row,
            // cell, item, row, cell, item: i takes the values 3 and then 0, wrapping the leaf at
            // path[6].
            for(int i = length - 4; i >= 0; i -= 3) {
                int itemIdx = path[i];
                int rowIdx = path[i + 1];
                int cellIdx = path[i + 2];
                position = new TextPosition(itemIdx, rowIdx, cellIdx, position);
            }

            proceed = filter.accepts(position, paragraph);
        } else if(block.getClass() == XTable.class) {
            ArrayList<XTableRow> rows = ((XTable)block).getRows();
            int depth;
            int[] currentPath = path;

            rowLoop:
            for(int rowIdx = 0; rowIdx < rows.size(); ++rowIdx) {
                ArrayList<XTableCell> cells = rows.get(rowIdx).getCells();
                // The row goes at index length, the cell at length + 1 and the item at length + 2,
                // and the recursion receives depth length + 3.
                depth = length + 1;
                // A path that is too short is replaced by a longer copy. The entries already
                // written sit at lower indices, so they carry over, and the copy stays local to
                // this call and the calls below it.
                if(currentPath.length < depth) {
                    int[] grown = new int[depth];
                    System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                    currentPath = grown;
                }

                currentPath[depth - 1] = rowIdx;

                for(int cellIdx = 0; cellIdx < cells.size(); ++cellIdx) {
                    XTableCell cell = cells.get(cellIdx);
                    depth += 1;
                    if(currentPath.length < depth) {
                        int[] grown = new int[depth];
                        System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                        currentPath = grown;
                    }

                    currentPath[depth - 1] = cellIdx;

                    int itemCount = cell.getBlockCount();
                    for(int itemIdx = 0; itemIdx < itemCount; ++itemIdx) {
                        depth += 1;
                        if(currentPath.length < depth) {
                            int[] grown = new int[depth];
                            System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                            currentPath = grown;
                        }

                        currentPath[depth - 1] = itemIdx;
                        proceed = walkBlockPath(cell.getBlock(itemIdx), filter, currentPath, depth);
                        if(!proceed) {
                            // A rejection anywhere below ends all loops here and returns false, so
                            // the stop reaches every level up to the top-level walk.
                            break rowLoop;
                        }

                        depth -= 1;
                    }

                    depth -= 1;
                }

                // depth is back at length + 1 here, so length is unchanged for the next row.
                length = depth - 1;
            }
        }

        return proceed;
    }

    /**
     * Same path layout and stopping rule as walkBlockPath, but rows, cells and items are visited
     * from last to first.
     */
    private static boolean walkBlockReverse(XPOIBlock block, ParagraphFilter filter, int[] path, int length) {
        boolean proceed = true;
        if(block.getClass() == XParagraph.class) {
            XParagraph paragraph = (XParagraph)block;
            TextPosition position = new TextPosition(path[length - 1], 0);

            for(int i = length - 4; i >= 0; i -= 3) {
                int itemIdx = path[i];
                int rowIdx = path[i + 1];
                int cellIdx = path[i + 2];
                position = new TextPosition(itemIdx, rowIdx, cellIdx, position);
            }

            proceed = filter.accepts(position, paragraph);
        } else if(block.getClass() == XTable.class) {
            ArrayList<XTableRow> rows = ((XTable)block).getRows();
            int depth;
            int[] currentPath = path;

            rowLoop:
            for(int rowIdx = rows.size() - 1; rowIdx >= 0; --rowIdx) {
                ArrayList<XTableCell> cells = rows.get(rowIdx).getCells();
                depth = length + 1;
                if(currentPath.length < depth) {
                    int[] grown = new int[depth];
                    System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                    currentPath = grown;
                }

                currentPath[depth - 1] = rowIdx;

                for(int cellIdx = cells.size() - 1; cellIdx >= 0; --cellIdx) {
                    XTableCell cell = cells.get(cellIdx);
                    depth += 1;
                    if(currentPath.length < depth) {
                        int[] grown = new int[depth];
                        System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                        currentPath = grown;
                    }

                    currentPath[depth - 1] = cellIdx;

                    for(int itemIdx = cell.getBlockCount() - 1; itemIdx >= 0; --itemIdx) {
                        depth += 1;
                        if(currentPath.length < depth) {
                            int[] grown = new int[depth];
                            System.arraycopy(currentPath, 0, grown, 0, currentPath.length);
                            currentPath = grown;
                        }

                        currentPath[depth - 1] = itemIdx;
                        proceed = walkBlockReverse(cell.getBlock(itemIdx), filter, currentPath, depth);
                        if(!proceed) {
                            break rowLoop;
                        }

                        depth -= 1;
                    }

                    depth -= 1;
                }

                length = depth - 1;
            }
        }

        return proceed;
    }

    /** True when both positions lie in the same table (same table item and same path to it). */
    public static boolean isSameTable(TextPosition first, TextPosition second) {
        boolean same = false;
        if(first.isNested() && second.isNested() && first.getLevelCount() == second.getLevelCount() &&
           first.getItemIdx(first.getLevelCount() - 2) == second.getItemIdx(first.getLevelCount() - 2)) {
            if(first.getLevelCount() > 2) {
                // Every outer level must match in item, row and cell; with getLevelCount() 2 there
                // are no outer levels, and the item check above decides.
                for(int level = 0; level < first.getLevelCount() - 2; ++level) {
                    if(first.getItemIdx(level) != second.getItemIdx(level) || first.getCellIdx(level) != second.getCellIdx(level)
                            || first.getRowIdx(level) != second.getRowIdx(level)) {
                        return same;
                    }
                }
            }

            same = true;
        }

        return same;
    }

    /** True when both positions lie in the same cell of the same table. */
    public static boolean isSameCell(TextPosition first, TextPosition second) {
        return isSameTable(first, second) && first.getRowIdx(first.getLevelCount() - 2) == second.getRowIdx(first.getLevelCount() - 2)
                && first.getCellIdx(first.getLevelCount() - 2) == second.getCellIdx(first.getLevelCount() - 2);
    }

    /** True when both positions lie in the same text: the same cell, or both in the body outside any table. */
    public static boolean isSameCell(TextPosition first, TextPosition second, PageControl control) {
        return !first.isNested() && !second.isNested() || isSameCell(first, second);
    }

    /**
     * True when both positions share the same enclosing path and every item between their last
     * item indices is a paragraph.
     */
    public static boolean isAdjacentEmpty(TextPosition first, TextPosition second, PageControl control) {
        // These positions keep the enclosing path but set the last item and the offset to 0, so
        // the equality compares only the container.
        TextPosition firstStart = new TextPosition(first, 0, 0);
        TextPosition secondStart = new TextPosition(second, 0, 0);
        if(firstStart.equals(secondStart)) {
            DocumentBlocks document = control.getQuickword().getDocument();
            XTableCell cell = null;
            // Equal containers mean the same cell, so the cell is read from first only; for
            // top-level positions the document's blocks are checked instead.
            if(first.isNested()) {
                cell = getCell(first, document);
            }

            int min = Math.min(first.getLastItemIdx(), second.getLastItemIdx());
            int max = Math.max(first.getLastItemIdx(), second.getLastItemIdx());

            // Only items strictly between the two getLastItemIdx() values are checked. For values 2 and 5 these
            // are items 3 and 4, and equal or neighbouring values check nothing and return true.
            for(int itemIdx = min + 1; itemIdx < max; ++itemIdx) {
                XPOIBlock block;
                if(cell != null) {
                    block = cell.getBlock(itemIdx);
                } else {
                    block = document.getBlock(itemIdx);
                }

                if(!TextSelectionHandler.isParagraph(block)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Lays out the top-level block and sums offsets from level 0 down to lastLevel, including the
     * caret rectangle at the paragraph.
     */
    public static float[] measureRow(TextPosition position, int lastLevel, DocumentBlocks document, BasePageView pageView, boolean leading, boolean trailing, Segment start, Segment end) {
        ItemLayout layout = pageView.layoutBlock(document.getBlock(position.getItemIdx(0)), false, null, null);
        float[] coords = new float[3];
        accumulateMeasure(coords, position, 0, lastLevel, layout, leading, trailing, start, end, true);
        return coords;
    }

    public static float[] measureAtWithBounds(TextPosition position, DocumentBlocks document, BasePageView pageView, boolean leading, boolean trailing, Segment start, Segment end) {
        return measureRow(position, position.getLevelCount() - 1, document, pageView, leading, trailing, start, end);
    }

    public static float[] measureAt(TextPosition position, DocumentBlocks document, BasePageView pageView, boolean leading, boolean trailing) {
        return measureAtWithBounds(position, document, pageView, leading, trailing, null, null);
    }

    public static float[] measurePosition(TextPosition position, PageControl control) {
        return control.getDrawDelegate().getCaretBounds(position);
    }

    public static float[] measurePositionFlags(TextPosition position, PageControl control, boolean leading, boolean trailing) {
        return control.getDrawDelegate().getPositionRect(position, leading, trailing);
    }

    /**
     * Uses the caller's layout rather than building one, and leaves out the caret, so only table
     * offsets are summed.
     */
    public static float[] measureBounds(TextPosition position, ItemLayout layout, Segment start, Segment end) {
        float[] coords = new float[3];
        accumulateMeasure(coords, position, 0, position.getLevelCount() - 1, layout, false, false, start, end, false);
        return coords;
    }

    /**
     * Marks the top-level table layout dirty, then each nested table layout down to level
     * getLevelCount() - 3. Positions with fewer than 3 levels change nothing.
     */
    public static void closeTables(TextPosition position, DocumentBlocks document, BasePageView pageView) {
        if(position.getLevelCount() >= 3) {
            XTable table = (XTable)document.getBlock(position.getItemIdx(0));
            TableLayout2 tableLayout = (TableLayout2)pageView.layoutBlock(table, false, null, null);

            tableLayout.markDirty();

            for(int level = 1; level < position.getLevelCount() - 2; ++level) {
                CellLayout cellLayout = tableLayout.getCell(position.getRowIdx(level - 1), position.getCellIdx(level - 1));
                table = (XTable)table.getCell(position.getRowIdx(level - 1), position.getCellIdx(level - 1)).getBlock(position.getItemIdx(level));
                // Nested tables are fetched with the enclosing cell's properties, as in
                // getTableBlock, so the layout that gets marked is the one used for drawing.
                tableLayout = (TableLayout2)pageView.layoutBlock(table, true, cellLayout.getParagraphProperties(), cellLayout.getCharacterProperties());
                tableLayout.markDirty();
            }
        }
    }

    /**
     * Adds offsets into coords across levels. Entries 0 and 1 are summed, so a cell at (10,20)
     * plus a caret at (5,3) inside it gives (15,23), while entry 2 is overwritten by the caret's
     * value. A table at lastLevel adds nothing.
     */
    static void accumulateMeasure(float[] coords, TextPosition position, int level, int lastLevel, ItemLayout layout, boolean leading, boolean trailing, Segment start, Segment end, boolean includeCursor) {
        if(layout.getClass() == TableLayout2.class) {
            if(level != lastLevel) {
                TableLayout2 table = (TableLayout2)layout;
                int rowIdx = position.getRowIdx(level);
                int cellIdx = position.getCellIdx(level);
                // The cell's offset inside the table, limited to the rows between the start and
                // end segments.
                float[] cellCoords = table.measureCellBounds(rowIdx, cellIdx, start, end);
                coords[0] += cellCoords[0];
                coords[1] = cellCoords[1] + coords[1];
                // LineWidthCollector gets the same coords array, so it adds to the running totals.
                table.walk(new LineWidthCollector(table, rowIdx, cellIdx, position, level, coords, lastLevel, leading, trailing, includeCursor), start, end);
            }
        } else if(includeCursor) {
            // A layout here that is not a table is cast to ParagraphLayout.
            float[] cursorCoords = ((ParagraphLayout)layout).getCursorRect(position.getCursorPos(), leading, trailing, start);
            coords[0] += cursorCoords[0];
            coords[1] += cursorCoords[1];
            coords[2] = cursorCoords[2];
        }
    }

    /**
     * Measures like measureBounds with a freshly built top-level layout, and returns only the two
     * summed offsets.
     */
    public static float[] measureCellBounds(TextPosition position, DocumentBlocks document, BasePageView pageView, Segment start, Segment end) {
        ItemLayout layout = pageView.layoutBlock(document.getBlock(position.getItemIdx(0)), false, null, null);
        float[] coords = new float[3];
        accumulateMeasure(coords, position, 0, position.getLevelCount() - 1, layout, false, false, start, end, false);
        return new float[]{coords[0], coords[1]};
    }

    /**
     * Fills result with the start and end segments that apply at the target level. It returns
     * false when the start lies past the table's rows.
     */
    static boolean resolveBoundsInto(Segment[] result, TextPosition position, int lastLevel, int level, ItemLayout layout, Segment start, Segment end) {
        // With no bounds, result is left as it is, which in the callers here is two nulls, and the
        // answer is true.
        if(start == null && end == null) {
            return true;
        } else if(!(layout instanceof TableLayout2)) {
            result[0] = start;
            result[1] = end;
            return true;
        } else {
            TableLayout2 table = (TableLayout2)layout;
            if(level == lastLevel) {
                int rowCount = table.getRows().size();
                // A start at or beyond the row count, such as index 4 in a 4-row table, has
                // nothing to show.
                if(start != null && start.index >= rowCount) {
                    return false;
                } else {
                    // clamp the end to the last row of the table
                    if(end != null && end.index >= rowCount) {
                        // Writes into the caller's end segment: with 4 rows, an end.index of 7
                        // becomes 3.
                        --rowCount;
                        end.index = rowCount;
                    }

                    result[0] = start;
                    result[1] = end;
                    return true;
                }
            } else {
                int rowIdx = position.getRowIdx(level);
                int cellIdx = position.getCellIdx(level);
                // For a table above the target level, RangeMatcher walks the rows at this level's
                // row and cell, fills result, and answers with a Boolean.
                TableVisitor matcher = new RangeMatcher(rowIdx, cellIdx, position, level, result, lastLevel);
                table.walk(matcher, start, end);
                return (Boolean)matcher.getResult();
            }
        }
    }

    public static Segment[] resolveBoundsLast(TextPosition position, ItemLayout layout, Segment start, Segment end) {
        return resolveBounds(position, layout, position.getLevelCount() - 1, start, end);
    }

    /**
     * Returns null when resolveBoundsInto reports false; otherwise it returns the resolved start
     * and end.
     */
    public static Segment[] resolveBounds(TextPosition position, ItemLayout layout, int lastLevel, Segment start, Segment end) {
        Segment[] bounds = new Segment[2];
        return !resolveBoundsInto(bounds, position, lastLevel, 0, layout, start, end)?null: bounds;
    }

    /**
     * Uses the page view's hit areas for this position as the bounds, resolved at level 0 of the
     * top-level layout.
     */
    public static Segment[] getBoundsAt(TextPosition position, DocumentBlocks document, BasePageView pageView) {
        Segment[] bounds = new Segment[2];
        ItemLayout layout = pageView.layoutBlock(document.getBlock(position.getItemIdx(0)), false, null, null);
        Segment[] hitAreas = pageView.getHitAreas(position);
        return !resolveBoundsInto(bounds, position, 0, 0, layout, hitAreas[0], hitAreas[1])?null: bounds;
    }

    /**
     * Returns the innermost cell on the path at index 0 and its CellLayout at index 1. Each nested
     * table's layout is built with the properties of the cell above it, so the two entries belong
     * to the same laid-out cell.
     */
    public static Object[] getCellAndFormat(TextPosition position, DocumentBlocks document, BasePageView pageView) {
        int lastLevel = position.getLevelCount() - 1;
        XTable table = (XTable)document.getBlock(position.getItemIdx(0));
        CellLayout cellLayout = ((TableLayout2)pageView.layoutBlock(table, false, null, null)).getCell(position.getRowIdx(0), position.getCellIdx(0));
        XTableCell cell = table.getCell(position.getRowIdx(0), position.getCellIdx(0));

        for(int level = 1; level < lastLevel; ++level) {
            XTable nested = (XTable)cell.getBlock(position.getItemIdx(level));
            cellLayout = ((TableLayout2)pageView.layoutBlock(nested, true, cellLayout.getParagraphProperties(), cellLayout.getCharacterProperties())).getCell(position.getRowIdx(level), position.getCellIdx(level));
            cell = nested.getCell(position.getRowIdx(level), position.getCellIdx(level));
        }

        return new Object[]{cell, cellLayout};
    }
}
