/*
 * During a table walk, moves the shared shape collector to each cell's computed position, lets the
 * cell add its image spans for the range, then advances the collector; returning true keeps the
 * walk going.
 */
package unnamed;

final class CellEmitter extends TableMeasureVisitor {
    FloatingShapeCollector target;

    private TableLayout2 table;

    CellEmitter(TableLayout2 table) {
        super(table);
        this.table = table;
    }

    @Override
    protected final boolean visitCellAt(CellLayout cell, int firstRowIdx, int firstCellIdx, float cellX, float cellY, 
    		Segment start, Segment end) {
        
    	target.moveTo(cellX, cellY);
        cell.collectImageSpans(target, start, end);
        target.advance();

        return true;
    }
}
