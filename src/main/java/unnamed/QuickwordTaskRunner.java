package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * A Runnable for running the main documentstate task.
 */
public final class QuickwordTaskRunner implements Runnable
{
    private Quickword quickword;

    /**
     * Constructs a new QuickwordTaskRunner.
     * 
     * @param quickword  The parent activity.
     */
    public QuickwordTaskRunner(Quickword quickword) 
    {
        this.quickword = quickword;
        return;
    }

    @Override
    public final void run() 
    {
        Quickword.getDocumentState(quickword).process();
        return;
    }
}
