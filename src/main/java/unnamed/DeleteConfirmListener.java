package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.DeleteActivity;

/**
 * Dialog button handler that starts deleting the activity's files. The button index is ignored, so
 * any button bound to it confirms.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /** The activity. */
    private DeleteActivity activity;

    /**
     * Instantiates a new on click listener for the delete dialog
     * 
     * @param p_activity
     *            the activity
     */
    public DeleteConfirmListener( DeleteActivity p_activity )
    {
        activity = p_activity;
    }

    @Override
    public final void onClick( DialogInterface p_dialog, int p_which )
    {
        DeleteActivity.deleteFiles( activity );
    }
}
