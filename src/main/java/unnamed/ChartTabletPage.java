/*
 * Puts a ChartTitlesControl tab into ChartTabletToolbox and listens to it as a
 * ChartSelectionListener. Title changes set the toolbox chart style and show the toolbox. Category
 * changes set the toolbox selection and are passed on through notifyChartSelected. show opens the
 * toolbox from the chart menu item view. The toolbox is found in the activity layout, and rebind
 * looks it up again while restoring the strategy and the listener.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.chart.dialog.ChartTabletToolbox;
import com.qo.android.quicksheet.chart.dialog.ChartTitlesControl;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

public final class ChartTabletPage extends ChartToolboxPage implements ToolboxCallbacks,
        ChartSelectionListener {
    private ChartTitlesControl titlesControl;
    private View menuView;
    private ChartTabletToolbox toolbox;

    public ChartTabletPage(OfficeActivity activity, QuicksheetMenu quickMenu,
            I3DChartsStrategy strategy) {
        super(activity, strategy);
        this.menuView = quickMenu.getMenuItemView(ResourceIds.menu("menu_quicksheet_chart"));
        this.toolbox =
                ((ChartTabletToolbox) this.activity.findViewById(ResourceIds.id("chart_tablet_toolbox")));

        this.toolbox.setStrategy(this.strategy);
        // refreshTitles runs before and after the listener is set, and each run rebuilds the
        // titles control and the tabs.
        refreshTitles();

        this.toolbox.setChartListener(this);
        refreshTitles();
    }

    private void refreshTitles() {
        if (this.toolbox != null) {
            String title = this.activity.getString(ResourceIds.string("chart_select_chart"));

            // Each call replaces titlesControl, so setChartType acts on the most recent one.
            this.titlesControl = ChartTitlesControl.createWithListener(this.activity, -1, this);
            this.toolbox.clearTabs();
            this.toolbox.addTab(title, this.titlesControl, true);
            this.toolbox.setTitle(title);
            this.toolbox.createChartView(this.activity.getApplicationContext());
            this.toolbox.postInvalidate();
        }
    }

    @Override
    public final void onToolboxChanged() {}

    @Override
    public final void setChartType(int index) {
        // One index drives the titles control, the toolbox selection and the category selection
        // together; reset passes -1 here.
        this.titlesControl.setSelectedIndex(index);
        this.toolbox.setChartSelection(index);
        this.titlesControl.selectCategory(index);
    }

    @Override
    public final void onChartTypeChanged(int index, int value) {
        // Only the first argument is used, and the category id is ignored.
        onChartTitleChanged(index);
    }

    @Override
    public final boolean isToolboxShown() {
        return this.toolbox.isShown();
    }

    @Override
    public final void dismiss() {
        this.toolbox.dismiss();
    }

    @Override
    public final void attach() {
        this.toolbox.setChartListener(this);
    }

    @Override
    public final void onChartCategoryChanged(int index) {
        this.toolbox.setChartSelection(index);
        // Passes the index on to the page listener, if one is set.
        notifyChartSelected(index);
    }

    public final void rebind() {
        this.toolbox =
                ((ChartTabletToolbox) this.activity.findViewById(ResourceIds.id("chart_tablet_toolbox")));
        this.toolbox.setStrategy(this.strategy);
        this.toolbox.setChartListener(this);
    }

    @Override
    public final void onChartTitleChanged(int index) {
        this.toolbox.setChartStyle(index);

        this.toolbox.show();
    }

    @Override
    public final void show() {
        this.toolbox.setTitle(this.activity.getString(ResourceIds.string("chart_select_chart")));
        // Opens the toolbox with the chart menu item view captured in the constructor.
        this.toolbox.show(this.menuView);
    }
}
