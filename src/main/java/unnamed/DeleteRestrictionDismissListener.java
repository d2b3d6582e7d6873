package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel deleting the folder that we were unable to delete due to a restriction.
 * 
 */
final class DeleteRestrictionDismissListener implements DialogInterface.OnCancelListener {
    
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
    DeleteRestrictionDismissListener(DeleteProgressCallback  p_owner, RecoverableError p_error) {
        // Registered as the dialog's cancel listener, so backing out of the restriction dialog
        // ends the whole delete rather than skipping this item.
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
        //Stop the whole deletion process
        error.cancel();
    }
}
