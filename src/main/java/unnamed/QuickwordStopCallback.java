package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Callback that notifies the activity when showing and hiding.
 */
public final class QuickwordStopCallback implements SelectionCallback
{
    private Quickword quickword;

    /**
     * Constructs the selection callback.
     *
     * @param quickword  The parent application.
     */
    public QuickwordStopCallback(Quickword quickword)
    {
        this.quickword = quickword;
        return;
    }

    /**
     * Showing and hiding are handled the same: both call onSaveFinished.
     */
    @Override
    public final void onShow()
    {
    	quickword.onSaveFinished();
        return;
    }

    @Override
    public final void onHide()
    {
    	quickword.onSaveFinished();
        return;
    }
}
