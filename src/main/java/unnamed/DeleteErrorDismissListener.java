package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel deleting the file that we are unable to delete for some reason.
 * 
 */
final class DeleteErrorDismissListener implements DialogInterface.OnCancelListener {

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
     *            error
     */
    DeleteErrorDismissListener( DeleteProgressCallback p_owner, RecoverableError p_error )
    {
        // Handles backing out of the error dialog. Cancelling always ends the whole delete and
        // never skips, so skipping needs the explicit Skip button.
        owner = p_owner;
        error = p_error;
    }

    /**
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel( DialogInterface p_dialog )
    {
        // Stop the whole delete process
        error.cancel();
    }
}
