/*
 * Posted by SheetChangeTask after an OutOfMemoryError to hide progress and restore the title,
 * layout, touch state, viewport and formula edit mode; unlike SheetChangeFinishTask, it leaves the
 * sheet tabs and the selection untouched.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

final class SheetChangeFailTask implements Runnable {
    private SheetChangeTask owner;

    SheetChangeFailTask(SheetChangeTask task) {
        this.owner = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.quicksheet.hideProgress();
        this.owner.quicksheet.updateTitle();
        this.owner.quicksheet.getSheetViewController().refreshLayout();
        this.owner.quicksheet.getSheetViewController().resetTouchController();
        this.owner.quicksheet.getSheetViewController().updateViewport();
        Quicksheet.setFormulaEditMode(this.owner.quicksheet);
    }
}
