/*
 * Tests whether a text position lies in the range shown in one table cell and, if so, resolves its
 * bounds into the anchors array through TextPositionNode.resolveBoundsInto. The visit stops at the
 * cell whose row equals startLevel and whose cell index equals endLevel. getResult returns the
 * resolved flag, which stays false when no cell matches or the item falls outside the range.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class RangeMatcher extends TableVisitor {
    private TextPosition        position;
    private int                 index, offset,
                                startLevel,
                                endLevel;
    private Segment[]           anchors;
    private boolean             result = false;

    RangeMatcher(int startLevel2, int endLevel2, TextPosition position2, int index2, Segment[] anchors, int offset) {
        this.startLevel = startLevel2;
        this.endLevel   = endLevel2;

        this.position   = position2;
        this.index      = index2;
        this.anchors    = anchors;
        this.offset     = offset;
    }
    
    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public boolean visitCell(CellLayout cell, int rowIndex, int cellIndex,
                             int level, float x, Segment start0, Segment end0) {
        boolean     cont = true;
        
        if ((rowIndex == startLevel) && (cellIndex == endLevel)) {
            int     itemIndex = position.getItemIdx(index + 1);

            if (Segment.containsIndex(itemIndex, start0, end0)) {
                // A null start0 opens the range at block 0, and a null end0 extends it to the
                // cell's block count.
                int     blockStart = (start0 != null) ? start0.index : 0,
                        blockEnd   = (end0 != null) ? end0.index : cell.tableCell.getBlockCount();

                // The position inside the item (the boundary segment's first child) is passed only when the item is
                // the first or last block of the range; other items get null.
                Segment start1 = ((itemIndex == blockStart) && (start0 != null)) ? start0.getChild(0) : null,
                        end1   = ((itemIndex == blockEnd) && (end0 != null)) ? end0.getChild(0) : null;

                result = TextPositionNode.resolveBoundsInto(anchors, position, offset, index + 1, cell.getItem(itemIndex), start1, end1);
            }
            cont = false;
        }

        return cont;
    }
}
