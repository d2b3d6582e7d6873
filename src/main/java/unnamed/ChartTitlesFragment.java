/*
 * Builds a ChartTitlesControl for a chart id, optionally with a preselected index, and selects the
 * given category in it. The preselection is used only once. After the first view is created,
 * selection becomes -1, so a recreated view takes the createWithListener path.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qo.android.quicksheet.chart.dialog.ChartTitlesControl;

public final class ChartTitlesFragment extends Fragment {
    private int chartId = -1;
    private ChartSelectionListener listener;
    private int selection;
    private int categoryId;

    public ChartTitlesFragment(ChartSelectionListener listener, int chartType, int selection,
            int categoryId) {
        this.listener = listener;
        this.chartId = chartType;
        this.selection = selection;
        this.categoryId = categoryId;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChartTitlesControl control;

        if (this.selection != -1) {
            control =
                    ChartTitlesControl.create(getActivity().getApplicationContext(), this.chartId,
                            this.selection, this.listener);
            control.selectCategory(this.categoryId);
            // For example, when constructed with selection 3, the first onCreateView passes 3, and
            // later calls take the other branch.
            this.selection = -1;
        } else {
            control =
                    ChartTitlesControl.createWithListener(getActivity().getApplicationContext(), this.chartId,
                            this.listener);
            control.selectCategory(this.categoryId);
        }

        return control;
    }
}
