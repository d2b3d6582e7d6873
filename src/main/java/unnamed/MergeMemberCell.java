/*
 * Describes a merge region by its column and row extents and a kind code.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

public final class MergeMemberCell extends CellMergeBase {
    public int width;
    public int height;
    public int kind;
    private MergedCellsHelper helper;
    
    public MergeMemberCell(MergedCellsHelper helper, int colIndex, int rowIndex, int endColIndex, int endRowIndex, 
            int rangeKind) {
		super(helper);
        this.helper = helper;
        // Extents are end minus start. For example, columns 2 to 5 and rows 1 to 1 give width 3
        // and height 0.
        this.width = endColIndex - colIndex;
        this.height = endRowIndex - rowIndex;
        this.kind = rangeKind;
    }
}
