/*
 * Last UI step of a restore, queued by QuickwordStateRestorer after the cursor and scroll are
 * restored: it reports that saving has finished, then refreshes the display.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

final class QuickwordRestoreFinishRunnable implements Runnable
{
    private QuickwordStateRestorer restore; 

    QuickwordRestoreFinishRunnable(QuickwordStateRestorer restore)
    {
        this.restore = restore;
        return;
    }

    @Override
    public final void run()
    {
        restore.quickword.onSaveFinished();
        Quickword.refreshDisplay(restore.quickword);
        return;
    }
}
