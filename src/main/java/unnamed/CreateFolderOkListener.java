package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lormelio.mx.CreateFolderActivity;
import com.lormelio.mx.MxApplication;

/**
 * Creates a folder with the entered name.
 */
public final class CreateFolderOkListener implements View.OnClickListener {

    /** Activity against which action is to be performed */
    private CreateFolderActivity activity;

    /** Entered name */
    private TextView nameView;

    /**
     * Instantiates a new listener that creates a folder with the entered name
     * 
     * @param p_activity
     *            The activity the listener belongs to
     * @param p_name
     *            The view holding the entered name
     */
    public CreateFolderOkListener( CreateFolderActivity p_activity, TextView p_name )
    {
        activity = p_activity;
        nameView = p_name;
    }

    @Override
    public final void onClick( View p_view )
    {
        // A non-null progress dialog means a folder creation is already under way, so repeated
        // taps start nothing new.
        if ( CreateFolderActivity.getProgressDialog( activity ) == null ) {
            // Creating a new dialog Instance
            CreateFolderActivity.setProgressDialog( activity, CreateFolderActivity.createProgressDialog( activity ) );

            // Getting trimmed text entered
            String newName = nameView.getText().toString().trim();

            // Calling to create folder
            ( (MxApplication) activity.getApplication() ).getAppStore().createFolder(
                    CreateFolderActivity.getParentFolder( activity ), newName, activity );

            // Showing progress bar
            CreateFolderActivity.getProgressDialog( activity ).show();
        }
    }
}
