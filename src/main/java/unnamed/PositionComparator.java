/*
 * Compares where a table cell's range starts with a text position. The visit stops at the cell
 * whose row equals startLevel and whose cell index equals endLevel. getResult then returns -1, 1
 * or a deeper TextPositionNode.compareAt result, and it stays 1 if no cell matches.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class PositionComparator extends TableVisitor {
    private TextPosition         position;
    private int                  index, comparison = 1,
                                 startLevel, endLevel;

    PositionComparator(int startLevel2, int endLevel2, TextPosition position2, int index2) {
        this.startLevel = startLevel2;
        this.endLevel   = endLevel2;

        this.position = position2;
        this.index    = index2;
    }

    @Override
    public Object getResult() {
        return comparison;
    }

    @Override
    public boolean visitCell(CellLayout cell, int rowIndex, int cellIndex,
                             int level, float x, Segment start0, Segment end0) {
        boolean     cont = true;
        
        if ((rowIndex == startLevel) && (cellIndex == endLevel)) {
            if (start0 == null) {
                comparison = -1;
            }
            else {
                int     item = position.getItemIdx(index + 1);
                // A range starting at item 2 against position item 5 gives -1; equal items compare
                // the start segment's child inside that item.
                if (start0.index < item) {
                    comparison = -1;
                }
                else if (start0.index > item) {
                    comparison = 1;
                }
                else {
                    // nest deeper.
                    comparison = TextPositionNode.compareAt(start0.getChild(0), position, index + 1, cell.getItem(item));
                }
            }
            
            cont = false;
        }

        return cont;
    }    
}
