package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Cancel deleting the folder that we were unable to delete due to a restriction.
 * 
 */
final class DeleteRestrictionOkListener implements DialogInterface.OnClickListener {
    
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
    DeleteRestrictionOkListener(DeleteProgressCallback  p_owner, RecoverableError p_error) {
        // Used as the only button when a single file is selected. Despite the OK label it calls
        // cancel(), which ends the delete exactly as Cancel does.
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
