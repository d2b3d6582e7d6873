/*
 * Queued by QuickwordStateRestorer only when a dialog was supplied, so this dismissal runs on the
 * UI thread.
 */
package unnamed;

final class RestoreDismissRunnable implements Runnable
{
    private QuickwordStateRestorer restore; 

    RestoreDismissRunnable(QuickwordStateRestorer restore)
    {
        this.restore = restore;
        return;
    }

    @Override
    public final void run()
    {
        restore.dialog.dismiss();
        return;
    }
}
