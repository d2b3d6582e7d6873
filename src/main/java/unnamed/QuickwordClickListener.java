package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

/**
 * Listens for clicks that finish the activity.
 */
public final class QuickwordClickListener implements View.OnClickListener
{
    private Quickword quickword;

    /**
     * Constructs the listener.
     */
    public QuickwordClickListener(Quickword quickword)
    {
    	this.quickword = quickword;
        return;
    }

    /**
     * Any click finishes the activity. The clicked view is not used.
     */
    @Override
    public final void onClick(View view)
    {
    	Quickword.finishActivity(quickword);
        return;
    }
}
