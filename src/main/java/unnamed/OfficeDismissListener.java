package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Updates the menu of an office activity when a dialog is dismissed.
 */
final class OfficeDismissListener implements DialogInterface.OnDismissListener 
{

    /** Owning document manager. */
    private DocumentManager owner;
    
    /** Activity. */
    private Activity activity;

    /**
     * Creates the listener.
     * @param owner owning document manager
     * @param activity activity
     */
    OfficeDismissListener(final DocumentManager owner, final Activity activity) 
    {
        this.owner = owner;
        this.activity = activity;
    }


    @Override
    public final void onDismiss(final DialogInterface dialog) 
    {
        // Only an OfficeActivity has its menu refreshed on dismissal; any other activity is left
        // unchanged.
        if (activity instanceof OfficeActivity) 
        {
            ((OfficeActivity) activity).updateMenu();
        }
    }
}
