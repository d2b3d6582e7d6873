/*
 * Builds a toolbox page with a single button in a drag toolbox tab; the button opens
 * ChartSelectorDlgActivity for a result, and the returned chart is then shown on the button.
 * launchChartSelector sends the chart id, the 3D strategy and the chart type with request code 13.
 * onActivityResult reads the result code as a chart id, rebinds the button and reopens the
 * toolbox. The base class reports any non-zero result to its listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;
import com.qo.android.quicksheet.chart.dialog.ChartSelectorDlgActivity;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

/**
 * Toolbox page displaying chart selection button that once clicked takes user to
 * chart selection page for appropriate chart type to select from
 */
public final class ChartSelectorPage extends ChartToolboxPage {

    private Activity activity2;
    private int chartType;
    private View chooserView;
    /**
     * Starts at -2, and show passes the current value, so the first show sends -2 and every later
     * show sends -1.
     */
    private int pendingChartId = -2;

    BaseDragToolbox toolbox;

    public ChartSelectorPage(OfficeActivity activity, I3DChartsStrategy strategy) {
        super(activity, strategy);
        this.activity2 = activity;

        // The toolbox is looked up in the activity layout, and its existing tabs are reset before
        // this page's tab is added.
        this.toolbox = (BaseDragToolbox) activity.findViewById(ResourceIds.id("chart_toolbox_id"));
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.chooserView = inflater.inflate(ResourceIds.layout("chart_tab_select_chart"), null);
        toolbox.resetTabs();
        toolbox.addTab(activity.getResources().getString(ResourceIds.string("chart_select_chart")),
                this.chooserView);
    }

    final void launchChartSelector(int chartId) {
        Intent groupIntent = new Intent();
        groupIntent.setClass(this.activity2, ChartSelectorDlgActivity.class);
        groupIntent.putExtra("ChartId", chartId);
        // The strategy object itself is put in the intent under this key.
        groupIntent.putExtra("is3DAllowed", this.strategy);
        groupIntent.putExtra("ChartType", this.chartType);
        // The result comes back to the activity's onActivityResult under request code 13.
        this.activity2.startActivityForResult(groupIntent, 13);
    }

    @Override
    public final void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public final void bindChartButton(ChartOption chartItem) {
        // A null option is ignored, leaving the button as it was.
        if (chartItem != null) {
            Button button = (Button) chooserView.findViewById(ResourceIds.id("imageTextBtn"));
            button.setCompoundDrawablesWithIntrinsicBounds(this.activity2.getResources().getDrawable(
                    ResourceIds.drawable(chartItem.iconKey)), null, null, null);
            button.setText(ResourceIds.string(chartItem.titleKey));
            // A new listener replaces any earlier one, so clicks open the selector for the latest
            // chart.
            button.setOnClickListener(new ChartOptionClickListener(this, chartItem));
        }
    }

    @Override
    public final boolean isToolboxShown() {
        return this.toolbox.isShown();
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call notifies the listener for non-zero results, and requestCode is not
        // checked.
        boolean isSuccess = super.onActivityResult(requestCode, resultCode, data);
        ChartOption nextIndex =
                ChartCatalog.getInstance(this.activity2).getChart(resultCode);
        if (nextIndex != null) {
            int chart_id = nextIndex.chartId;
            ChartOption chartItem =
                    ChartCatalog.getInstance(this.activity2).getChart(chart_id);
            bindChartButton(chartItem);
            this.toolbox.show();
            this.toolbox.openAnimated();
        }

        return isSuccess;
    }

    @Override
    public final void dismiss() {
        this.toolbox.close();
        this.toolbox.hide();
    }

    @Override
    public final void show() {
        AppLog.logVerbose("TESTPOINT: Chart dialog was shown!");
        launchChartSelector(pendingChartId);
        pendingChartId = -1;
    }
}
