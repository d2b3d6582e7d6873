package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.DeleteActivity;

/**
 * Finishes the delete activity when its dialog is cancelled, e.g. with the back key. No result is
 * set.
 */
public final class DeleteCancelListener implements DialogInterface.OnCancelListener {

    /** The activity. */
    private DeleteActivity activity;

    /**
     * Instantiates a new on cancel listener for the delete dialog
     * 
     * @param p_activity
     *            the activity
     */
    public DeleteCancelListener( DeleteActivity p_activity )
    {
        activity = p_activity;
    }

    @Override
    public final void onCancel( DialogInterface p_dialog )
    {
        activity.finish();
    }

}
