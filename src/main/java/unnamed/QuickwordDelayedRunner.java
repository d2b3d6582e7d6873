package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Helper Runnable that posts the post-resume task to the activity's handler.
 */
public final class QuickwordDelayedRunner implements Runnable 
{
    private Quickword quickword;

    /**
     * Constructs the runnable.
     * 
     * @param quickword  The parent activity.
     */
    public QuickwordDelayedRunner(Quickword quickword) 
    {
        super();

        this.quickword = quickword;

        return;
    }

    @Override
    public final void run()
    {
        // Posts rather than runs the post-resume task, so it executes later from the handler's
        // queue.
        Quickword.getHandler(quickword).post(Quickword.getPostResumeTask(quickword));
        return;
    }
}
