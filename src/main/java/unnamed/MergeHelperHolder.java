/*
 * Holds a MergedCellsHelper, both in its own field and in CellMergeBase.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

public final class MergeHelperHolder extends CellMergeBase {
    private MergedCellsHelper helper;
    
    public MergeHelperHolder(MergedCellsHelper helper) {
        super(helper);
        this.helper = helper;
    }
}
