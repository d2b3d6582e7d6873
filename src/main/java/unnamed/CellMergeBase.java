/*
 * Base class that only keeps the MergedCellsHelper given to its constructor.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

public class CellMergeBase {
	private MergedCellsHelper helper;
    
    CellMergeBase(MergedCellsHelper helper) {
        this.helper = helper;
    }
    
}
