/*
 * Queued on the UI thread by QuickwordStateRestorer after a successful replay, so that the
 * activity's pending action runs there.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class RestoreRefreshRunnable implements Runnable
{
    private QuickwordStateRestorer restoreTask;

    RestoreRefreshRunnable(QuickwordStateRestorer restoreTask)
    {
        this.restoreTask = restoreTask;
        return;
    }

    @Override
    public final void run()
    {
        Quickword.runPendingAction(restoreTask.quickword);
        return;
    }
}
