/*
 * Adds one table cell's share to a running measurement toward a text position. When the visit
 * reaches the cell whose row equals startIndex and whose cell index equals endIndex, it adds that
 * cell's offsets for the position's next-level item into the caller's two-element widths array. It
 * then hands the rest of the measure to TextPositionNode.accumulateMeasure one level deeper, and
 * returning false ends the visit.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class LineWidthCollector extends TableMeasureVisitor {

    private int         startIndex, endIndex, index,
                        limit;
    private TextPosition position;
    private float[]     widths;
    private boolean     keepStart, keepEnd, keepLast;

    LineWidthCollector(TableLayout2 tableLayout, int startIndex2, int endIndex2, TextPosition position2, int index2, float[] widths, int limit, boolean keepStart,
                       boolean keepEnd, boolean keepLast) {
        super(tableLayout);

        this.startIndex = startIndex2;
        this.endIndex   = endIndex2;

        this.position   = position2;
        this.index      = index2;
        this.widths     = widths;
        this.limit      = limit;

        this.keepStart  = keepStart;
        this.keepEnd    = keepEnd;
        this.keepLast   = keepLast;
    }

    @Override
    protected boolean visitCellAt(CellLayout cell, int rowIndex, int cellIndex,
                                  float cellX, float cellY,
                                  Segment startSeg, Segment endSeg) {
        boolean               cont = true;

        if ((rowIndex == startIndex) && (cellIndex == endIndex)) {
            // The item at level index + 1 picks the block in this cell, and widths is updated in
            // place so the caller sees the sum.
            int      item = position.getItemIdx(index + 1);
            float[]  pt   = cell.measureOffsets(item, startSeg, endSeg);
            widths[0] += pt[0];
            widths[1] += pt[1];

            Segment _start = Segment.withStart(startSeg, item, 0),
                    _end   = Segment.withEnd(endSeg, item, 0);
            TextPositionNode.accumulateMeasure(widths, position, index + 1, limit, cell.getItem(item), keepStart, keepEnd,
                                                   _start, _end, keepLast);
            cont = false;
        }
        return cont;
    }
}
