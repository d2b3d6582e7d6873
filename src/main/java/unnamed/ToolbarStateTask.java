/*
 * Updates the fx button for a new selection range and resets the chart toolbox's chart type to -1.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class ToolbarStateTask implements Runnable {
    private Quicksheet quicksheet;
    private CellRange3 state;

    public ToolbarStateTask(Quicksheet quicksheet, CellRange3 state) {
        this.quicksheet = quicksheet;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The button is disabled only when the range is more than one cell and touch is blocked; a
        // single cell always enables it.
        if (this.state.isSingleCell()) {
            Quicksheet.fxButtonOf(this.quicksheet).setEnabled(true);
        } else if (!this.quicksheet.getSheetViewController().isTouchBlocked()) {
            Quicksheet.fxButtonOf(this.quicksheet).setEnabled(true);
        } else {
            Quicksheet.fxButtonOf(this.quicksheet).setEnabled(false);
        }
        Quicksheet.chartToolboxOf(this.quicksheet).setChartType(-1);
    }
}
