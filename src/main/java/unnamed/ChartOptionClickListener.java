/*
 * On click, closes the owning page's drag toolbox and then opens the chart selector dialog for
 * this option's chart id.
 */
package unnamed;

import android.view.View;

final class ChartOptionClickListener implements View.OnClickListener {
    private ChartSelectorPage page;
    private ChartOption option;

    ChartOptionClickListener(ChartSelectorPage page, ChartOption chartItem) {
        this.page = page;
        this.option = chartItem;
    }

    @Override
    public final void onClick(View v) {
        this.page.toolbox.close();
        this.page.launchChartSelector(this.option.chartId);
    }
}
