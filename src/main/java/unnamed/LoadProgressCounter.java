/*
 * Counts load progress on a 0 to 10000 scale. setTotalSteps sizes each step, and each advance adds
 * one step and posts a ProgressUpdater through runOnUi. advance returns
 * Quicksheet.isSplitScreenMode(), not anything about the progress.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class LoadProgressCounter implements ProgressListener {
    int progress;
    private int step;
    final Quicksheet quicksheet;

    public LoadProgressCounter(Quicksheet quicksheet1) {
        quicksheet = quicksheet1;
        progress = 0;
        step = 1;
    }

    @Override
    public final void setTotalSteps(int i) {
        progress = 0;
        if (i == 0) {
            i = 1;
        }
        if (i < 10000) {
            // For example, 400 steps give 25 each. A total of 0 counts as 1 and gives 10000.
            // Totals of 10000 or more keep the previous step size.
            step = 10000 / i;
        }
    }

    @Override
    public final boolean advance() {
        progress = progress + step;
        quicksheet.getSheetViewController().runOnUi(new ProgressUpdater(this));
        return Quicksheet.isSplitScreenMode();
    }
}
