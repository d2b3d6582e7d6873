/*
 * Dialog-style activity that lets the user pick a chart in two steps: a titles fragment listing
 * the categories, then a details fragment with the charts of one category. It acts as its own
 * ChartSelectionListener. onChartTypeChanged and onChartTitleChanged push a details fragment over
 * the hidden titles fragment onto the back stack. onChartCategoryChanged ends the activity with
 * the chosen id as its result code. The static selectedChartType carries the chart id from
 * onCreate and from earlier picks to later onChartTitleChanged calls.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

import unnamed.AppLog;
import unnamed.BackStackListener;
import unnamed.ChartCategory;
import unnamed.ChartCatalog;
import unnamed.ChartDetailsFragment;
import unnamed.ChartOption;
import unnamed.ChartSelectionListener;
import unnamed.ChartTitlesFragment;
import unnamed.ResourceIds;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ChartSelectorDlgActivity extends FragmentActivity implements ChartSelectionListener {
    /**
     * Title size in scaled pixels, converted to px in onCreate.
     */
    private int titleTextSize = 18;
    private boolean chartSelected = false;
    /**
     * For a new instance this is replaced in onCreate by the "is3DAllowed" intent extra, which may
     * be null if the extra is absent.
     */
    private I3DChartsStrategy threeDStrategy = Disable3DChartsStrategy.getInstance();

    public static boolean isChartSelected(ChartSelectorDlgActivity activity) {
        return activity.chartSelected;
    }

    /**
     * Returns the value just stored, so callers can set and test in one expression.
     */
    public static boolean setChartSelected(ChartSelectorDlgActivity activity, boolean chartSelected) {
        activity.chartSelected = chartSelected;
        return chartSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setTitle(ResourceIds.string("chart_select_chart"));

        Window window = getWindow();

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        // Assumes the decor view's first child is a LinearLayout whose first child is the title
        // TextView. On any other window structure the cast or lookup throws, the error is logged,
        // and the title keeps its default look.
        try {
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            LinearLayout linearLayout = (LinearLayout) decorView.getChildAt(0);
            TextView topTextView = (TextView) linearLayout.getChildAt(0);

            topTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            float scaleDensity = dm.scaledDensity;
            // For example, scaledDensity 2 gives 2 * 18 = 36 px.
            topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDensity * titleTextSize);
        } catch (Exception ex) {
            AppLog.logException("Error centering dialog title", ex);
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));

        // Runs only on first creation; after a recreation the fragment manager restores the titles
        // fragment itself, so adding it here again would create a duplicate.
        if (savedInstanceState == null) {
            // new instance
            int chartId = getIntent().getIntExtra("ChartId", -1);

            int category = -1;
            // The category comes from the requested chart; an id unknown to the catalog leaves
            // category at -1.
            ChartOption initial = ChartCatalog.getInstance(this).getChart(chartId);
            if (initial != null) {
                category = initial.category;
            }

            // The value -2 is turned into no chart selected (-1) with category 0.
            if (chartId == -2) {
                chartId = -1;
                category = 0;
            }

            int chartType = getIntent().getIntExtra("ChartType", -1);

            this.threeDStrategy = (I3DChartsStrategy) getIntent().getParcelableExtra("is3DAllowed");

            this.chartSelected = false;

            ChartTitlesFragment firstFragment = new ChartTitlesFragment(this, category, chartId, chartType);
            firstFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().add(android.R.id.content, firstFragment, "titles").commit();
            // Stored so that a later onChartTitleChanged opens details with this chart type.
            selectedChartType = chartType;
        }
    }

    /**
     * Static, so the last chosen chart outlives this activity instance and is reused by
     * onChartTitleChanged.
     */
    private static int selectedChartType = -1;

    @Override
    public final void onChartTypeChanged(int categoryIndex, int chartId) {
        showChartDetails(categoryIndex, chartId);
    }

    /**
     * categoryIndex indexes the catalog's categories array directly, so -1 or an out-of-range
     * index throws. Adding the details fragment to the back stack lets Back remove it and show the
     * hidden titles fragment again.
     */
    private void showChartDetails(int categoryIndex, int chartId) {
        ChartCatalog chartCatalog = ChartCatalog.getInstance(this);
        ChartCategory category = chartCatalog.categories[categoryIndex];

        // Set title.
        this.setTitle(ResourceIds.string(category.titleKey));

        ChartDetailsFragment frag = new ChartDetailsFragment(category, chartId, this);
        frag.setStrategy(threeDStrategy);

        frag.setArguments(getIntent().getExtras());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.content, frag, "details");
        transaction.hide(fm.findFragmentByTag("titles"));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The chart id itself is passed as the result code, so the caller reads the choice from the
     * result code rather than from an intent.
     */
    @Override
    public final void onChartCategoryChanged(int chartId) {
        selectedChartType = chartId;
        setResult(chartId);
        finish();
    }

    @Override
    public final void onChartTitleChanged(int categoryIndex) {
        showChartDetails(categoryIndex, selectedChartType);
    }

    /**
     * Preparing the options menu ends the dialog with RESULT_OK and returns false, so no menu is
     * ever shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setResult(RESULT_OK);
        finish();
        return false;
    }

    /**
     * Reports the search request as handled without launching any search.
     */
    @Override
    public boolean onSearchRequested() {
        return true;
    }
}
