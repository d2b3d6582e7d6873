package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

/**
 * Completion handler for the delete task. Both paths dismiss the progress dialog before doing
 * anything else.
 */
public final class DeleteTaskCallback implements ResultCallback2<MxFile[]> {

    /** The activity. */
    private DeleteActivity activity;

    /** The progress dialog. */
    private ProgressBarDialog progressDialog;

    /**
     * Instantiates a new callback to handle completion of the file delete
     * operation
     * 
     * @param p_activity
     *            the activity
     * @param p_progressDialog
     *            The progress dialog
     */
    public DeleteTaskCallback( DeleteActivity p_activity, ProgressBarDialog p_progressDialog )
    {
        activity = p_activity;
        progressDialog = p_progressDialog;
    }

    @Override
    public final void onError2( Exception p_error )
    {
        progressDialog.dismiss();
        // Cancellation is an expected outcome, so the activity simply finishes with no log entry
        // and no error dialog.
        if ( p_error instanceof CancellationException ) {
            // if cancelled
            activity.finish();
        }
        else {
            AppLog.logException( "Error deleting", p_error );
            DeleteActivity.showError( activity, p_error );
        }
    }

    @Override
    public final void onSuccess( MxFile[] p_successArray )
    {
        // After the dialog goes away, each deleted file is removed from the clipboard before the
        // result is set.
        progressDialog.dismiss();

        // Make a copy.
        final ArrayList<MxFile> files = new ArrayList<MxFile>( Arrays.asList( p_successArray ) );

        // Hand each deleted file to the clipboard
        for ( final MxFile file : p_successArray ) {
            ( ( (MxApplication) activity.getApplication() ).getClipboard() ).remove( file );
        }

        // Finish
        final Intent intent = new Intent();
        // The ArrayList copy goes in as a Serializable extra under "files". An empty array gives
        // an empty list.
        intent.putExtra( "files", files );
        activity.setResult( Activity.RESULT_OK, intent );
        AppLog.logVerbose( "TESTPOINT: file deleted" );
        activity.finish();
    }

}
