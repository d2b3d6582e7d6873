/*
 * Holds a ChartTabletToolbox so that ChartPickerLayout can hide it from its back tab.
 */
package unnamed;

import com.qo.android.quicksheet.chart.dialog.ChartTabletToolbox;

public final class ChartToolboxHolder {
    final ChartTabletToolbox toolbox;

    public ChartToolboxHolder(ChartTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }
}
