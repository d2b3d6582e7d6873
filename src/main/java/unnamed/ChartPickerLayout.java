/*
 * Builds a tablet chart picker with a header holding a back tab and a category tab, above a
 * content area that holds a ChartDetailsControl for one category. The constructor shows the
 * category of chart 1, and showGroup replaces the control each time a category is shown.
 * setSelectedChart switches to the category of the chosen chart and selects that chart after
 * layout. The selected chart id is kept in a static field, so every instance shares it. The back
 * tab and the Back key both hide the toolbox through the holder set with setToolboxHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

public final class ChartPickerLayout extends LinearLayout implements View.OnClickListener {
    /**
     * -1 means no chart is selected, and showGroup reselects this id in every new control.
     */
    private static int currentChartId = -1;
    private int headerColor;
    private ChartToolboxHolder toolboxHolder;
    private int highlightResId;
    /**
     * This is still null while the constructor builds the controls, so they get no listener from
     * here. setChartListener later installs one on ChartDetailsControl statically.
     */
    private ChartSelectionListener listener = null;
    private I3DChartsStrategy strategy;
    private LayoutInflater inflater;
    private ViewGroup contentHolder;
    private ChartCatalog registry;
    private ChartDetailsControl detailsControl;
    private LinearLayout headerHolder;
    private View tabView;
    private TextView tabName;
    private View headerSeparator;
    private View backTab;

    public ChartPickerLayout(Context context, I3DChartsStrategy strategy) {
        super(context);
        this.strategy = strategy;

        LayoutInflater.from(getContext()).inflate(ResourceIds.layout("chart_picker_content_tablet"), this);
        this.inflater = ((LayoutInflater) getContext().getSystemService("layout_inflater"));

        this.contentHolder =
                ((ViewGroup) findViewById(ResourceIds.id("chart_picker_content_tablet")));

        setBackgroundColor(Color.TRANSPARENT);

        this.registry = ChartCatalog.getInstance(getContext());
        // Chart 1 only decides which category is shown first; it is not marked as selected.
        ChartOption chart = this.registry.getChart(1);
        ChartCategory group = this.registry.getCategory(chart.category);
        this.detailsControl =
                ChartDetailsControl.createControl(getContext(), group, this.listener, this.strategy);
        // This control is replaced by showGroup at the end of the constructor.
        this.contentHolder.addView(this.detailsControl);

        this.headerHolder =
                ((LinearLayout) findViewById(ResourceIds.id("header_holder")));

        this.tabView = this.inflater.inflate(ResourceIds.layout("ged_tablet_toolbox_tab_view"), null);
        this.tabName =
                ((TextView) this.tabView.findViewById(ResourceIds.id("tab_name")));
        this.tabName.setTextColor(Color.BLACK);
        this.headerSeparator = findViewById(ResourceIds.id("header_separator"));

        this.backTab = this.inflater.inflate(ResourceIds.layout("ged_tablet_toolbox_tab_view"), null);
        TextView tab = (TextView) this.backTab.findViewById(ResourceIds.id("tab_name"));
        tab.setText(ResourceIds.string("tbl_qw_toolbox_back"));
        tab.setTextColor(Color.rgb(122, 122, 122));
        this.backTab.findViewById(ResourceIds.id("back_icon")).setVisibility(View.VISIBLE);
        this.backTab.setOnClickListener(this);
        // The back tab is added before the title tab, so it sits first in the header.
        this.headerHolder.addView(this.backTab);

        this.headerHolder.addView(this.tabView);

        // After addView the tabs carry default params. The new params copy their size and change
        // only the weight, so with 0.2 and 0.4 the title tab gets twice the back tab's share of
        // leftover width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.backTab.getLayoutParams());
        params.weight = 0.2F;
        this.backTab.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(this.tabView.getLayoutParams());
        params.weight = 0.4F;
        this.tabView.setLayoutParams(params);

        showGroup(group);

        // The view must be focusable for the key listener to receive the Back key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new ChartPickerBackKeyListener(this));

    }

    private void showGroup(ChartCategory group) {
        this.tabName.setText(ResourceIds.string(group.titleKey));

        this.detailsControl =
                ChartDetailsControl.createControl(getContext(), group, this.listener,
                        this.strategy);
        // The selection is applied to the new control before it is attached.
        ChartDetailsControl.selectItem(currentChartId);
        // The content area holds only one details control at a time.
        this.contentHolder.removeAllViews();
        this.contentHolder.addView(this.detailsControl);
    }

    public final void setHighlightResource(int resourceId) {
        this.highlightResId = resourceId;
        this.tabView.findViewById(ResourceIds.id("tab_highlighter")).setBackgroundResource(this.highlightResId);
    }

    public final void setChartListener(ChartSelectionListener listener) {
        this.listener = listener;
        ChartDetailsControl.setListener(listener);
    }

    public final void setToolboxHolder(ChartToolboxHolder holder) {
        this.toolboxHolder = holder;
    }

    public final void setStrategy(I3DChartsStrategy strategy) {
        this.strategy = strategy;
    }

    public final void setHeaderColor(int color) {
        this.headerColor = color;
        this.headerSeparator.setBackgroundColor(this.headerColor);
    }

    public final void showGroupAt(int position) {
        ChartCategory group = this.registry.getCategory(position);
        if (group != null) {
            showGroup(group);
        }
    }

    public final void setSelectedChart(int selectedChart) {
        currentChartId = selectedChart;
        ChartOption chart = this.registry.getChart(selectedChart);
        // With -1 the checks are cleared. A category is shown only when the registry finds a chart
        // for the id.
        if (selectedChart == -1)
            ChartDetailsControl.clearChecked();
        if (chart != null) {
            showGroupAt(chart.category);
            // For example, setSelectedChart(7) with chart 7 in category 2 shows category 2, whose
            // showGroup selects 7 at once, and then selects 7 again after layout.
            ChartDetailsControl.selectAfterLayout(selectedChart);
        }
    }

    @Override
    public final void onClick(View v) {
        // Without a holder, clicks do nothing.
        if (this.toolboxHolder != null)
            this.toolboxHolder.toolbox.hide();
    }
}
