/*
 * Serves as the base for chart toolbox pages, holding the activity, the 3D strategy and the
 * catalog, and forwarding chart choices to a ChartToolboxListener. Subclasses supply showing,
 * dismissal and chart type handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

public abstract class ChartToolboxPage {

    public ChartToolboxListener listener;
    protected Activity activity;
    protected I3DChartsStrategy strategy;
    private ChartCatalog registry;
    private ChartOption selectedChart;

    public ChartToolboxPage(Activity activity, I3DChartsStrategy strategy) {
        this.activity = activity;
        this.strategy = strategy;
        this.registry = ChartCatalog.getInstance(activity);
        this.selectedChart = null;
    }

    public final I3DChartsStrategy getStrategy() {
        return this.strategy;
    }

    public abstract void setChartType(int chartType);

    public final void setStrategy(I3DChartsStrategy strategy) {
        this.strategy = strategy;
    }

    public abstract boolean isToolboxShown();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so a cancelled dialog notifies nothing, and any other
        // result code is passed on as the chosen chart.
        if (resultCode != 0)
            notifyChartSelected(resultCode);
        // Returns true whether or not a chart was chosen.
        return true;
    }

    public abstract void dismiss();

    /**
     * Drops the chart choice after the strategy changed; no chart type is shown as selected.
     */
    public void reset() {
        this.selectedChart = null;
        setChartType(-1);
    }

    protected final void notifyChartSelected(int selected) {
        // Nothing is sent while the listener is null.
        if (this.listener != null) {
            this.listener.onChartSelected(selected);
        }
    }

    public void attach() {}

    public abstract void show();
}
