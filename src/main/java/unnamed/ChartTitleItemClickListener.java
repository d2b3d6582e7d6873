package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.qo.android.quicksheet.chart.dialog.ChartTitlesControl;

/**
 * Item click listener that selects the clicked chart title and notifies
 * the chart titles listener
 */
public final class ChartTitleItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // With no listener set, a click does not change the selected index either. The index is
        // set before the listener is told.
        if (ChartTitlesControl.getListener() != null) {
            ChartTitlesControl.setSelectedIndex(position);
            ChartTitlesControl.getListener().onChartTitleChanged(position);
        }
    }
}
