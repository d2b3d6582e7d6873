package unnamed;

import android.app.Activity;
import android.view.View;

import com.lormelio.mx.CreateFolderActivity;

/**
 * Cancels the folder creation and closes the activity.
 */
public final class CreateFolderCancelListener implements View.OnClickListener {

    /** Activity against which listener is to be applied */
    private CreateFolderActivity activity;

    /**
     * Instantiates a new CreateFolderCancelListener
     * 
     * @param p_activity
     *            The activity the listener belongs to
     */
    public CreateFolderCancelListener( CreateFolderActivity p_activity )
    {
        activity = p_activity;
    }

    @Override
    public final void onClick( View p_view )
    {
        // The result is set before finish so the caller gets an explicit RESULT_CANCELED, even if
        // a result was set earlier.
        activity.setResult( Activity.RESULT_CANCELED );
        activity.finish();
    }
}
