package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Retry deleting the file that we are unable to delete for some reason.
 * 
 */
final class DeleteErrorRetryListener implements DialogInterface.OnClickListener {

    /** The owner */
    private DeleteProgressCallback owner;

    /** The error for which the retry was invoked */
    private RecoverableError error;

    /**
     * Constructor
     * 
     * @param p_owner
     *            owner
     * @param p_error
     *            error for which the retry was invoked
     */
    DeleteErrorRetryListener( DeleteProgressCallback p_owner, RecoverableError p_error )
    {
        // Offered only for connection errors (MxCommException). retry() repeats the failed file's
        // deletion instead of moving on; the button index is ignored.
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
        // retry the file deletion
        error.retry();
    }
}
