/*
 * Builds the scrollable grid of chart choices for one chart category and tracks which choice is
 * checked. All state is static: createControl stores the context, category and listener, clears
 * chartItemViews and then refills it. Because of this, selectItem, clearChecked and
 * selectAfterLayout only reach the views of the most recently built grid. The catalog decides the
 * content: a category without subcategories shows its own charts under the category title,
 * otherwise each non-empty subcategory gets a title row followed by its charts. 3D chart types are
 * removed from a subcategory only when a strategy forbids them.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

import java.util.ArrayList;

import unnamed.AuthoritySuffixes;
import unnamed.ChartCategory;
import unnamed.ChartCategoryLabel;
import unnamed.ChartCatalog;
import unnamed.ChartDetailsUpdater;
import unnamed.ChartOption;
import unnamed.ChartOptionSelectListener;
import unnamed.ChartSelectionListener;
import unnamed.CheckableImageView;
import unnamed.DeviceUtils;
import unnamed.ResourceIds;

public class ChartDetailsControl extends FrameLayout {
    private static ChartCategory category;
    private static Context context;

    private static int columnCount = 3;
    private static ChartSelectionListener listener;

    /**
     * Shared by every instance and filled by addChartItems in chart order, so index 0 is the first
     * chart drawn.
     */
    private static ArrayList<CheckableImageView> chartItemViews = new ArrayList<CheckableImageView>();

    public static ChartSelectionListener getListener() {
        return listener;
    }

    public ChartDetailsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ChartDetailsControl.context = context;
    }

    /**
     * The static fields must be set first because addSubcategoryTitle and addChartItems read the
     * static context rather than ctx.
     */
    public static ChartDetailsControl createControl(Context ctx, ChartCategory category, ChartSelectionListener listener, I3DChartsStrategy strategy) {
        ChartDetailsControl.context = ctx;
        ChartDetailsControl.category = category;
        ChartDetailsControl.listener = listener;

        // Without this clear, views from an earlier grid would stay in the list and still be
        // checked or toggled by selectItem.
        chartItemViews.clear();

        // Layout this thing.
        LayoutInflater inflater = LayoutInflater.from(context);

        ChartDetailsControl self = (ChartDetailsControl) inflater.inflate(ResourceIds.layout("chart_details_control"), null);
        LinearLayout scroller = (LinearLayout) self.findViewById(ResourceIds.id("scroller_content"));

        ChartCatalog catalog = ChartCatalog.getInstance(context);
        ChartCategory cat = ChartDetailsControl.category;
        ChartCategoryLabel[] subcats = catalog.categorySubcategories.get(cat);

        ChartOption[] charts;
        TableLayout table = (TableLayout) inflater.inflate(ResourceIds.layout("chart_grid_table_layout"), null);
        table.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                                                           FrameLayout.LayoutParams.FILL_PARENT));
        table.setStretchAllColumns(true);

        // With no subcategories, the category's own charts are shown without passing through the
        // 3D filter; an empty chart list adds nothing to the table.
        if (subcats.length == 0) { // no subcategories for specified category
            charts = catalog.categoryCharts.get(category);
            if (charts.length > 0) { // show category's own charts with category title
                addSubcategoryTitle(table, ResourceIds.string(category.titleKey));
                addChartItems(table, charts);
            }
        } else {
            // show all subcategories with their titles
            for (ChartCategoryLabel sc : subcats) {
                charts = catalog.subcategoryCharts.get(sc);
                // A null strategy means no filtering at all.
                if (strategy != null && !strategy.is3DAllowed()) {
                    charts = filterSupported(charts);
                }
                if (charts.length != 0) {
                    addSubcategoryTitle(table, ResourceIds.string(sc.value));
                    addChartItems(table, charts);
                }
            }
        }

        // The table is built completely off-screen and attached to the scroller only once, after
        // all rows exist.
        scroller.addView(table);
        table.requestFocus();

        return self;
    }

    /**
     * Picks the tablet or small-screen variant of each grid layout resource by appending "_tab" or
     * "_sm" to its name.
     */
    private static String getLayoutSuffix() {
        return DeviceUtils.isTablet(context.getResources()) ? "_tab" : "_sm";
    }

    /**
     * Toggles only the items that are checked, so afterwards every item is unchecked.
     */
    public static void clearChecked() {
        if (chartItemViews != null) {
            for (CheckableImageView item : chartItemViews) {
                if (item.isChecked()) {
                    item.toggle();
                }
            }
        }
    }

    /**
     * A chartId of -1 clears all items; otherwise the matching item is checked and all others are
     * unchecked, and if no item matches, every item ends unchecked.
     */
    public static void selectItem(int chartId) {
        if (chartId == -1) {
            clearChecked();
        } else {
            for (CheckableImageView item : chartItemViews) {
                if (item.index == chartId) {
                    item.setChecked(true);
                } else {
                    if (item.isChecked()) {
                        item.toggle();
                    }
                }
            }
        }
    }

    private static void addSubcategoryTitle(TableLayout grid, int titleStrId) {
        TableRow header = new TableRow(context);
        LinearLayout titleContainer = (LinearLayout) LayoutInflater.from(context).inflate(ResourceIds.layout("chart_subcategory_title"), null);
        TextView tv = (TextView) titleContainer.findViewById(ResourceIds.id("label"));
        tv.setText(titleStrId);
        tv.setGravity(Gravity.LEFT);
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        // The header spans 6 columns so the title stretches across the whole grid row, which has
        // columnCount cells.
        layoutParams.span = 6;
        header.addView(titleContainer, layoutParams);
        grid.addView(header);
    }

    private static void addChartItems(TableLayout grid, ChartOption[] charts) {
        // Ceiling division: with 7 charts and 3 columns this is 2 + 1 = 3 rows.
        int rowsToDraw = charts.length / columnCount + (charts.length % columnCount > 0 ? 1 : 0);
        int k = 0;

        String rowName = "chart_grid_row" + getLayoutSuffix();
        String cellName = "chart_grid_cell" + getLayoutSuffix();
        String selectorName = "chart_grid_item_selector" + getLayoutSuffix();

        for (int i = 0; i < rowsToDraw; i++) {
            TableRow row = (TableRow) LayoutInflater.from(context).inflate(ResourceIds.layout(rowName), grid, false);

            for (int j = 0; j < columnCount; j++) {
                ViewGroup cell = (ViewGroup) LayoutInflater.from(context).inflate(ResourceIds.layout(cellName), row, false);

                // In the last row k runs past the final chart, and those cells are still added,
                // empty, so every row keeps columnCount cells; with 7 charts, the third row has
                // one filled cell and two empty cells.
                if (k <= charts.length - 1) {
                    ChartOption chart = charts[k];
                    final CheckableImageView item = new CheckableImageView(context, chart.chartId);

                    item.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

                    item.setImageResource(ResourceIds.drawable(charts[k].iconKey));

                    // An item with chartId 62 is drawn and recorded in chartItemViews, but it gets
                    // no selector background and no click listener, so it cannot be picked by
                    // tapping.
                    if (chart.chartId != 62) {
                        item.setBackgroundResource(ResourceIds.drawable(selectorName));
                        item.setClickable(true);
                        item.setFocusable(true);
                        item.setOnClickListener(new ChartOptionSelectListener(chart));
                    }
                    chartItemViews.add(item);

                    cell.addView(item);

                    // A disabled chart is still added and recorded; only its enabled state
                    // changes.
                    if (!chart.enabled) {
                        item.setEnabled(false);
                    }
                }

                row.addView(cell);
                k++;
            }
            grid.addView(row);
        }
    }

    public static void setListener(ChartSelectionListener listener) {
        ChartDetailsControl.listener = listener;
    }

    /**
     * Removes the charts that are 3D charts.
     *
     * @param charts charts to filter, may be null
     * @return the remaining charts, never null
     */
    private static ChartOption[] filterSupported(ChartOption[] charts) {
        // Returning an empty array instead of null lets the caller's length check work unchanged.
        if (charts == null || charts.length == 0) {
            return new ChartOption[0];
        }

        ArrayList<ChartOption> supported_charts = new ArrayList<ChartOption>();
        for (ChartOption chart : charts) {
            boolean is_compatible = !AuthoritySuffixes.is3dType(chart.chartId);
            if (is_compatible) {
                supported_charts.add(chart);
            }
        }

        // Kept charts stay in their original order.
        return supported_charts.toArray(new ChartOption[supported_charts.size()]);
    }

    /**
     * The update is posted to the first item's message queue, so it runs later on the UI thread
     * after the work already queued there, such as the grid's layout. When the grid is empty,
     * nothing is posted.
     */
    public static void selectAfterLayout(int chartId) {
        if (!chartItemViews.isEmpty()) {
            chartItemViews.get(0).post(new ChartDetailsUpdater(chartId));
        }
    }
}
