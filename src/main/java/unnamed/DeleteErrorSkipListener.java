package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Skip the file that we are unable to delete for some reason
 * 
 */
final class DeleteErrorSkipListener implements DialogInterface.OnClickListener {

    /** The owner */
    private DeleteProgressCallback owner;

    /** The error for which the skip was invoked */
    private RecoverableError error;

    /**
     * Constructor
     * 
     * @param p_owner
     *            owner
     * @param p_error
     *            error for which the skip was invoked
     */
    DeleteErrorSkipListener( DeleteProgressCallback p_owner, RecoverableError p_error )
    {
        // Offered only when several files are selected. skip() passes over the file that failed,
        // and the delete continues with the rest; the button index is ignored.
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
        // Skip to the next item
        error.skip();
    }
}
