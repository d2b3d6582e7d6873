package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Skip a folder that we were unable to delete due to a restriction.
 *
 */
final class DeleteRestrictionSkipListener implements DialogInterface.OnClickListener {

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
    DeleteRestrictionSkipListener( DeleteProgressCallback p_owner, RecoverableError p_error )
    {
        // skip() passes over the folder that hit the restriction, and the delete continues with
        // the remaining items. Only the error decides the outcome; the button index is ignored.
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
