/*
 * Shows the chart details control for one chart category inside a support-library fragment. The
 * category, the preselected chart id and the listener come from the constructor. The 3D strategy
 * must be set with setStrategy before the view is created, because onCreateView passes whatever
 * strategy is stored at that moment.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;

public final class ChartDetailsFragment extends Fragment {
    /**
     * Stays null until setStrategy is called, and is read only in onCreateView.
     */
    private I3DChartsStrategy strategy;
    private ChartCategory group;
    private int chartId;
    private ChartSelectionListener listener;

    public ChartDetailsFragment(ChartCategory info, int chart, ChartSelectionListener listener) {
        this.group = info;
        this.chartId = chart;
        this.listener = listener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChartDetailsControl control =
                ChartDetailsControl.createControl(getActivity().getApplicationContext(), this.group, this.listener,
                        this.strategy);
        // Selection waits until the control has been laid out. The call is static, so it is not
        // tied to the control variable.
        ChartDetailsControl.selectAfterLayout(this.chartId);

        return control;
    }

    public final void setStrategy(I3DChartsStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

}
