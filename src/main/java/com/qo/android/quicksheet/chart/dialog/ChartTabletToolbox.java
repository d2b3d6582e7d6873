/*
 * Tablet toolbox that shows a chart picker inside a FrameLayout container added to the base
 * class's content layout. On tablets, init creates the hidden container and builds the picker with
 * the current 3D strategy. Selection, style, listener and strategy calls are forwarded to the
 * picker only when it exists. show and hide pair the base expand and collapse with the container's
 * visibility.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;
import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

import unnamed.ChartPickerLayout;
import unnamed.ChartSelectionListener;
import unnamed.ChartToolboxHolder;
import unnamed.DeviceUtils;

/**
 * Tablet toolbox that hosts the chart picker.
 */
public class ChartTabletToolbox extends BaseTabletToolbox {

    private ChartPickerLayout chartView;

    private FrameLayout container;

    /**
     * The picker built during init uses this default; a later setStrategy both stores the new
     * value and passes it to an existing picker, and any rebuilt picker gets it too.
     */
    private I3DChartsStrategy threeDStrategy = Disable3DChartsStrategy.getInstance();

    public ChartTabletToolbox(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    /**
     * Detach {@link #container} from its parent if it has one.
     */
    private void removeFromParent() {
        // A view can have only one parent, so the container is detached before createChartView
        // adds it to contentLayout.
        if (container.getParent() != null) {
            ViewParent p = container.getParent();
            if (p instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) p;
                g.removeView(container);
            }
        }
    }

    @Override
    protected final String getLayoutName() {
        return "ged_tablet_toolbox";
    }

    @Override
    public final void reset() {
        // Hides only a visible container before the base reset runs.
        if (container.getVisibility() == View.VISIBLE) {
            hide();
        }

        super.reset();
    }

    public final void setChartSelection(int index) {
        if (chartView != null) {
            this.chartView.setSelectedChart(index);
        }
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        // On other devices no container or picker is created, so chartView stays null and the
        // forwarding methods do nothing.
        if (DeviceUtils.isTablet()) {
            container = new FrameLayout(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(lp);
            // Starts hidden until show is called.
            container.setVisibility(View.GONE);

            createChartView(context);
        }
    }

    @Override
    public final void setAnchorView(View min) {
        super.setAnchorView(min);
    }

    public final void setChartListener(ChartSelectionListener listener) {
        if (chartView != null) {
            chartView.setChartListener(listener);
        }
    }

    public final void setStrategy(I3DChartsStrategy threeDStrategy) {
        this.threeDStrategy = threeDStrategy;
        if (chartView != null) {
            chartView.setStrategy(threeDStrategy);
        }
    }

    public final void setChartStyle(int index) {
        if (chartView != null) {
            this.chartView.showGroupAt(index);
        }
    }

    /**
     * Rebuilds the picker with the current strategy: the old one is removed from the container,
     * the new one is added, the container is moved under contentLayout, and then
     * onOrientationChanged(1) applies the header color and highlight to it.
     */
    public final void createChartView(Context context) {
        if (chartView != null) {
            container.removeView(chartView);
        }

        chartView = new ChartPickerLayout(context, threeDStrategy);
        chartView.setToolboxHolder(new ChartToolboxHolder(this));
        container.addView(chartView);

        removeFromParent();
        this.contentLayout.addView(container);

        onOrientationChanged(1);
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Off tablets the whole orientation change is ignored, including the base class handling.
        if (DeviceUtils.isTablet()) {
            super.onOrientationChanged(orientation);

            if (chartView != null) {
                // headerColor and highlightResource are inherited fields read after the base call,
                // so the picker gets the values the base handling left.
                chartView.setHeaderColor(headerColor);
                chartView.setHighlightResource(highlightResource);
            }
        }
    }

    /**
     * Expands first, then makes the container visible; hide does the same in reverse.
     */
    public final void show() {
        expand();

        container.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        collapse();
        container.setVisibility(View.GONE);
    }
}
