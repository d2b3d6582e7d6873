package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * A Runnable that runs the action the editor keeps pending.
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
        Quickword.runPendingAction(quickword);
        return;
    }
}
