/*
 * Receives the result of an activity started for a result; onFailure is an optional hook that does
 * nothing by default.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Callback for other activities.
 * 
 */
public abstract class ActivityResultCallback
{
    public abstract void onResult(int resultCode, Intent data, Context context);

    /**
     * ActivityResultManager calls this when no activity can handle the intent.
     */
    public void onFailure()
    {
        return;
    }
}
