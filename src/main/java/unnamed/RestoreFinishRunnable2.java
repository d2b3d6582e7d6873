package unnamed;

import com.qo.android.quickword.Quickword;

final class RestoreFinishRunnable2 implements Runnable
{
    private QuickwordStateRestorer restore; 

    RestoreFinishRunnable2(QuickwordStateRestorer restore)
    {
        this.restore = restore;
        return;
    }

    /**
     * Final UI step of a restore: save-finished handling, then a display refresh.
     */
    @Override
    public final void run()
    {
        restore.quickword.onSaveFinished();
        Quickword.refreshDisplay(restore.quickword);
        return;
    }
}
