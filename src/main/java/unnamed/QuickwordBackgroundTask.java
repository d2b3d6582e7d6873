package unnamed;

import com.qo.android.AsyncTask;
import com.qo.android.quickword.Quickword;

/**
 * Background task that closes the current document state.
 */
public final class QuickwordBackgroundTask extends AsyncTask
{
    private Quickword quickword;

    /**
     * Constructs the BackgroundTask.
     *
     * @param quickword  The parent activity.
     */
    public QuickwordBackgroundTask(Quickword quickword) 
    {
        super();

        this.quickword = quickword;

        return;
    }

    @Override
    protected final Object doInBackground() 
    {
        if (Quickword.getCopyStore() != null)
        {
            Quickword.getCopyStore().save();
        }

        return null;
    }
}
