package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.DeleteActivity;

/**
 * Dialog button handler that only finishes the delete activity, whichever button was pressed. No
 * result is set here.
 */
public final class DeleteFinishListener implements DialogInterface.OnClickListener {

    /** The activity. */
    private DeleteActivity activity;

    /**
     * Instantiates a new on click listener for the delete dialog
     * 
     * @param p_activity
     *            the activity
     */
    public DeleteFinishListener( DeleteActivity p_activity )
    {
        activity = p_activity;
    }

    @Override
    public final void onClick( DialogInterface p_dialog, int p_which )
    {
        activity.finish();
    }
}
