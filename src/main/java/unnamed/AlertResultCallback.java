/*
 * Closes the progress dialog when a background task ends. On an error it shows the problem unless
 * the task was cancelled. On success it shows the returned text in an alert, and dismissing that
 * alert sets RESULT_OK and finishes the share activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.lormelio.mx.ShareFilesActivity;

import java.util.concurrent.CancellationException;

public final class AlertResultCallback implements ResultCallback2 {
    
    /**
     * Package-visible so that FinishWithResultListener can set the result on this activity and
     * finish it.
     */
    final ShareFilesActivity activity;
    private ProgressBarDialog progressDialog;
    private Activity context;

    public AlertResultCallback(ShareFilesActivity activity, ProgressBarDialog progressDialog, Activity context) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.context = context;
    }

    @Override
    public final void onError2(Exception e) {
        progressDialog.dismiss();
        // A CancellationException means the user stopped the task, so it is dropped without a
        // message.
        if ( !( e instanceof CancellationException ) ) {
            activity.showError( e );
        }
    }

    @Override
    public final void onSuccess(Object result) {
        String msg = (String)result;
        progressDialog.dismiss();
        // A null result skips the alert; only the progress dialog closes and the activity stays
        // open.
        if (msg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder( context );
            builder.setMessage( msg );
            builder.setOnKeyListener( KeyListeners.getDialogKeyListener() );
            // While the activity is finishing, no alert is built, so neither the result nor the
            // finish from the dismiss listener happens.
            if ( !activity.isFinishing() ) {
                AlertDialog alert = builder.create();
                alert.setButton( activity.getString( android.R.string.ok ),
                        new DismissDialogListener(this) );
                alert.setOnDismissListener( new FinishWithResultListener(this));
                alert.show();
            }
        }
    }
}
