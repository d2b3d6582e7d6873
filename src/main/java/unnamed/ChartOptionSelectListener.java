/*
 * Marks the option's chart as selected in ChartDetailsControl and reports the same chart id
 * through onChartCategoryChanged when a listener is registered there.
 */
package unnamed;

import android.view.View;

import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;

/**
 * Click listener for chart category
 */
public final class ChartOptionSelectListener implements View.OnClickListener {
    private ChartOption option;

    public ChartOptionSelectListener(ChartOption chartItem) {
        this.option = chartItem;
    }

    @Override
    public final void onClick(View v) {
        ChartDetailsControl.selectItem(this.option.chartId);
        // The listener is held statically and may be null, for example when
        // ChartPickerLayout.setChartListener has not been called.
        if (ChartDetailsControl.getListener() != null) {
            ChartDetailsControl.getListener().onChartCategoryChanged(this.option.chartId);
        }
    }
}
