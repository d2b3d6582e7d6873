package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.DeleteActivity;

/**
 * Finishes the delete activity on any dismissal, so a button press that closes the dialog ends the
 * activity too.
 */
public final class DeleteDismissListener implements DialogInterface.OnDismissListener {

    /** The activity. */
    private DeleteActivity activity;

    /**
     * Instantiates a new on dismiss listener for the delete dialog
     * 
     * @param p_activity
     *            the activity
     */
    public DeleteDismissListener( DeleteActivity p_activity )
    {
        activity = p_activity;
    }

    @Override
    public final void onDismiss( DialogInterface p_dialog )
    {
        activity.finish();
    }
}
