/*
 * Hit-tests a point in a table on one page and builds the TextPosition under it. onRowMeasured
 * flags whether the current row equals startIndex or endIndex. visitCellAt finds the cell
 * containing (maxX, maxY), measures down its items to the one at that height, and wraps the nested
 * position from TextPositionNode.createPositionFull with the page, row and cell indices. getResult
 * returns null until a cell is hit.
 */
package unnamed;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;

final class RowRangeFinder extends TableMeasureVisitor {
    private int                 startIndex, endIndex;
    private boolean             startRowHit = false, endRowHit = false;
    private float               maxX, maxY;
    private TextPosition        position;
    private TableLayout2        container;
    private BasePageView        format;

    private int                 pageIndex;
    private float               spacing;

    RowRangeFinder(TableLayout2 tableLayout, int startIndex2, int endIndex2, TableLayout2 container2, float maxX2, float maxY2, BasePageView format2, float spacing, int pageIndex) {
        super(tableLayout);
        this.startIndex = startIndex2;
        this.endIndex   = endIndex2;

        this.container  = container2;
        this.maxX       = maxX2;
        this.maxY       = maxY2;
        this.format     = format2;
        this.spacing    = spacing;
        this.pageIndex  = pageIndex;
    }

    @Override
    public Object getResult() {
        return position;
    }

    @Override
    protected boolean onRowMeasured(int rowIndex, float rowX, float rowY) {
        // Both flags are reset for each measured row.
        startRowHit = (rowIndex == startIndex);
        endRowHit   = (rowIndex == endIndex);
        return false;
    }

    @Override
    protected boolean visitCellAt(CellLayout cell, int rowIndex, int cellIndex,
                                  float cellX, float cellY,
                                  Segment startSeg, Segment endSeg) {
        boolean    contX = true;

        // Mark down the cell position relative to the container.
        boolean    atFirstCell = (cellIndex == 0),
                   atLastCell  = (cellIndex == container.getRow(rowIndex).cells.size() - 1);
        float      nextX = cellX + cell.width,
                   nextY = cellY + cell.spanHeight;

        // Edge cells take every x beyond their outer side, and rows equal to startIndex or
        // endIndex take every y beyond theirs, so a point outside the table still lands in a
        // border cell.
        boolean    xInside  = (atFirstCell ? true : cellX <= maxX) &&
                              (atLastCell  ? true : nextX > maxX),
                   yInside  = (startRowHit ? true : cellY <= maxY) &&
                              (endRowHit   ? true : nextY > maxY);

        if (xInside && yInside) {
            // Coordinates relative to the cell's top-left corner.
            float    initZ = maxX - cellX,
                     initH = maxY - cellY;
            int      cellStartItem = CellLayout.toBlockIndex(startSeg),
                     cellEndItem   = cell.findEndCell(endSeg),
                     lastItem      = cellEndItem;

            // A start item past the cell's blocks falls back to the last block.
            if (cellStartItem < cell.tableCell.getBlockCount()) {
                // Measure incrementally.
                float    measured = cell.measureWidth(startSeg, endSeg);

                outtaLoop:
                for (int i = cellStartItem; i <= cellEndItem; i++) {
                    XPOIBlock item = cell.tableCell.getBlock(i);
                    // Blocks for which hasContent is true are skipped and add no height.
                    if (QWDrawUtils.hasContent(item)) {
                        continue;
                    }

                    ItemLayout layout = cell.pageView.layoutBlock(item, true,
                                            cell.getParagraphProperties(),
                                            cell.getCharacterProperties());
                    float         h;
                    Segment _start = Segment.withStart(startSeg, i, 0),
                            _end   = Segment.withEnd(endSeg, i, 0);

                    // A block cut by a range boundary counts only getSelectionWidth for its
                    // covered part; a whole block counts its full height.
                    if (!Segment.isFullRange(_start, _end)) {
                        h = layout.getSelectionWidth(_start, _end);
                    }
                    else {
                        h = layout.getHeight();
                    }

                    // E.g. with measured at 5 and initH 40, blocks of 15 and 20 reach 40, then a
                    // 10-high block gives 50 > 40 and is hit; if none overflows, lastItem stays
                    // cellEndItem.
                    if (measured + h > initH) {
                        // The item that no longer fits is the one hit.
                        lastItem = i;
                        break outtaLoop;
                    }

                    measured += h;
                }
            }
            else {
                lastItem = cell.tableCell.getBlockCount() - 1;
            }

            // The point is made relative to the hit item by subtracting that item's offsets within
            // the cell.
            float[]    pt = cell.measureOffsets(lastItem, startSeg, endSeg);

            Segment _start = Segment.withStart(startSeg, lastItem, 0),
                    _end   = Segment.withEnd(endSeg, lastItem, 0);

            TextPosition subPos = TextPositionNode.createPositionFull(lastItem, cell.getItem(lastItem),
                                                                           initZ - pt[0], initH - pt[1],
                                                                           format, spacing, _start, _end);
            position = new TextPosition(pageIndex, rowIndex, cellIndex, subPos);
            contX = false;
        }

        return contX;
    }
}
