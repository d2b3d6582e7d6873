/*
 * Wraps a chart id so that selecting it in ChartDetailsControl can be run as a Runnable, and each
 * run repeats the same selection.
 */
package unnamed;

import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;

public final class ChartDetailsUpdater implements Runnable {
    private int chartId;

    public ChartDetailsUpdater(int chartId) {
        this.chartId = chartId;
    }

    @Override
    public final void run() {
        ChartDetailsControl.selectItem(this.chartId);
    }
}
