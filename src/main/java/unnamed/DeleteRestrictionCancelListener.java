package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel deleting the folder that we were unable to delete due to a restriction.
 * 
 */
final class DeleteRestrictionCancelListener implements DialogInterface.OnClickListener {
    
    /** The owner */
    private DeleteProgressCallback owner;
    
    /** The error for which the cancel was invoked  */
    private RecoverableError error;
    
    /**
     * Constructor
     * 
     * @param p_owner owner
     * @param p_error error for which the cancel was invoked
     */
    DeleteRestrictionCancelListener(DeleteProgressCallback  p_owner, RecoverableError p_error) {
        // Offered next to Skip when several files are selected. cancel() stops the whole delete,
        // not just this folder, whatever button index arrives.
        owner = p_owner;
        error = p_error;
    }

    /**
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick( DialogInterface p_dialog, int p_which )
    {
        //Stop the whole deletion process
        error.cancel();
    }
}
