package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.qo.android.quickword.Quickword;

import java.util.HashMap;

/**
 * Manager class for other activity calls and returns.
 * 
 */
public final class ActivityResultManager 
{ 
	public final Quickword quickword;

	/**
	 * Next request code, taken and incremented per call: 20000, 20001, and so on.
	 */
	private int requestCode;

    /**
     * Keyed by request code.
     */
    public HashMap<Integer, ActivityResultCallback> callbacks;

	/**
	 * Constructs the ActivityResultManager.
	 * 
	 * @param quickword  The application class.
	 */
	public ActivityResultManager (Quickword quickword)
	{
		this.quickword = quickword;

		// Request codes handed out by this manager start at 20000.
		requestCode = 20000;
		callbacks = new HashMap<Integer, ActivityResultCallback>();

		return;
	}

    /**
     * Starts an activity.
     * 
     * @param intent    Holds the activity properties such as type of activity to start.
     * @param callback  The callback to call when the activity completes.
     */
    public final void startActivityForResult2(Intent intent, ActivityResultCallback callback)
    {
        Quickword.getLogger().debug("startActivityForResult() intent: " + intent + ", callbacl: " + callback);//$NON-NLS-1$ //$NON-NLS-2$
        // The code is used up even if the start fails.
        int activityRequestCode = requestCode++;

        try
        {
        	quickword.startActivityForResult(intent, activityRequestCode);
        }
        catch (ActivityNotFoundException e)
        {
            AppLog.logException("Activity cannot be executed. ", e);//$NON-NLS-1$

            callback.onFailure();
            return;
        }
                
        // Registered only after a successful start. On ActivityNotFoundException, onFailure is
        // called and nothing is stored.
        callbacks.put(activityRequestCode, callback);

        return;
    }
}
