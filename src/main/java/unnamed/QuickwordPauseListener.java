package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

/**
 * Listens for events that pause the application.
 * 
 */
public final class QuickwordPauseListener implements CloseListener
{
	private Quickword quickword;

    /**
     * Constructs the pause listener.
     *
     * @param quickword  The parent activity.
     */
    public QuickwordPauseListener(Quickword quickword)
    {
    	this.quickword = quickword;
    	return;
    }

    @Override
    public final void onClose()
    {	
    	// Each element is touched only when present. The selection toolbar is hidden only while
    	// VISIBLE, and reading aloud is stopped.
    	if(Quickword.getPageControl(quickword) != null && Quickword.getPageControl(quickword).getPageIndicator() != null)
    	{
    		Quickword.getPageControl(quickword).getPageIndicator().hide();
    	}
    	
		if (Quickword.getPageControl(quickword) != null
				&& Quickword.getPageControl(quickword).getFloatingToolbar() != null 
				&& 
			Quickword.getPageControl(quickword).getFloatingToolbar().getVisibility() == View.VISIBLE)
		{
			Quickword.getPageControl(quickword).getFloatingToolbar().hide();
		}
		if (Quickword.getReadAloudQueue() != null)
		{
			SpeechManager.stopSpeaking();
		}
    	
    	return;
    }
}
