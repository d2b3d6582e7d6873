package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel deleting the file that we are unable to delete for some reason.
 * 
 */
final class DeleteErrorCancelListener implements DialogInterface.OnClickListener {

    /** The owner */
    private DeleteProgressCallback owner;

    /** The error for which the cancel was invoked */
    private RecoverableError error;

    /**
     * Constructor
     * 
     * @param p_owner
     *            owner
     * @param p_error
     *            error for which the cancel was invoked
     */
    DeleteErrorCancelListener( DeleteProgressCallback p_owner, RecoverableError p_error )
    {
        // Shown next to Skip for multi-file deletes. cancel() stops the whole delete rather than
        // only the failed file, whatever button index arrives.
        owner = p_owner;
        error = p_error;
    }

    /**
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick( DialogInterface p_dialog, int p_which )
    {
        // Stop the whole deletion process
        error.cancel();
    }
}
