/*
 * Mutable row and column pair that also keeps a MergedCellsHelper, stored both in its own field
 * and in CellMergeBase.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

public final class CellPosition extends CellMergeBase {
    public int row;
    public int column;
    private MergedCellsHelper helper;
    
    public CellPosition(MergedCellsHelper helper, int rowIndex, int colIndex) {
        super(helper);
        this.helper = helper;
        this.row = rowIndex;
        this.column = colIndex;
    }
    
}
