/*
 * Receives loading progress and hands each report to the UI thread: setTotalSteps schedules a
 * ProgressStartTask, and each advance schedules a ProgressTickTask.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quickpoint.Quickpoint;

public final class LoadCallback implements ProgressListener {

    final Quickpoint quickpoint;

    private Context context;

    /**
     * increment and progress are written by ProgressStartTask and ProgressTickTask, which run on
     * the UI thread through runOnUiThread.
     */
    float increment;

    float progress;

    public LoadCallback(Quickpoint quickpoint, Context context) {
        this.quickpoint = quickpoint;
        this.context = context;
    }

    @Override
    public final void setTotalSteps(int aEstimation) {
        quickpoint.runOnUiThread(new ProgressStartTask(this, aEstimation));
    }

    @Override
    public final boolean advance() {
        quickpoint.runOnUiThread(new ProgressTickTask(this));
        return false;
    }

}
