/*
 * Drives the delete progress dialog and the error prompts for a DeleteActivity. Progress events
 * update the ProgressBarDialog, and each recoverable error opens an AlertDialog whose buttons call
 * skip, cancel or retry on that error. The fileName field is shared state: onFileProgress stores
 * the latest name and onRecoverableError puts it in its messages, so an error names the file last
 * reported.
 */
package unnamed;

import android.app.AlertDialog;

import com.qo.android.R;
import com.lormelio.mx.DeleteActivity;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.DeleteDueRestrictionException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.OpenInMdvException;

public final class DeleteProgressCallback implements FileOperationListener {

    /** The activity. */
    private DeleteActivity activity;

    /** The progress dialog. */
    private final ProgressBarDialog progressDialog;

    /** The name of the file being deleted currently */
    public String fileName;

    /**
     * Instantiates a new callback for handling delete progress events
     * 
     * @param p_activity
     *            the activity
     * @param p_progressDialog
     *            the dialog
     * @param p_fileName
     *            name of the file currently being deleted
     */
    public DeleteProgressCallback( DeleteActivity p_activity, ProgressBarDialog p_progressDialog, String p_fileName )
    {
        activity = p_activity;
        progressDialog = p_progressDialog;
        fileName = p_fileName;
    }

    @Override
    public final void onProgress( long p_progressValue )
    {
        // The long value is narrowed to int before it becomes the bar maximum, which
        // onFileProgress later reads for its progress text.
        progressDialog.setMaxProgress( (int) p_progressValue );
    }

    @Override
    public final void onRecoverableError( RecoverableError p_recoverableError )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( activity );
        builder.setTitle( R.string.dlg_title_generic_error );
        // Restriction and in-use errors get their own message; all other causes go through
        // ErrorDialogs, with a generic could-not-delete text as the fallback.
        if ( ( p_recoverableError.cause instanceof DeleteDueRestrictionException )
                || ( p_recoverableError.cause instanceof OpenInMdvException ) ) {

            builder.setTitle( activity.getString( R.string.dlg_title_error_can_not_copy_folders_on_gdrive ) );
            String message = p_recoverableError.cause instanceof OpenInMdvException ? String.format( activity
                    .getString( R.string.file_in_use_format ), fileName ) : String.format( activity
                    .getString( R.string.error_could_not_delete_due_restriction_format ), fileName );
            builder.setMessage( message );
            // Skip only makes sense with more than one file. With several files, Skip calls
            // error.skip and Cancel calls error.cancel; with one file, only OK is offered, and it
            // also calls error.cancel.
            if ( DeleteActivity.getFiles( activity ).length > 1 ) {
                builder.setPositiveButton( R.string.button_skip, new DeleteRestrictionSkipListener( this,
                        p_recoverableError ) );
                builder.setNegativeButton( android.R.string.cancel, new DeleteRestrictionCancelListener( this,
                        p_recoverableError ) );
            }
            else {
                builder.setNegativeButton( android.R.string.ok, new DeleteRestrictionOkListener( this,
                        p_recoverableError ) );
            }
            // Cancelling the dialog calls error.cancel, so it ends the deletion just as the Cancel
            // button does.
            builder.setOnCancelListener( new DeleteRestrictionDismissListener( this, p_recoverableError ) );
        }
        else {
            String commonMessage = String.format( activity.getString( R.string.error_could_not_delete_format ),
                    fileName );
            // getErrorMessage returns commonMessage when no cause-specific text applies.
            String specificMessage = ErrorDialogs.getErrorMessage( activity, p_recoverableError.cause, commonMessage );
            builder.setMessage( specificMessage );

            if ( DeleteActivity.getFiles( activity ).length > 1 ) {
                builder.setPositiveButton( R.string.button_skip, new DeleteErrorSkipListener( this, p_recoverableError ) );
                builder.setNegativeButton( android.R.string.cancel, new DeleteErrorCancelListener( this,
                        p_recoverableError ) );
            }
            else {
                builder.setNegativeButton( android.R.string.ok, new DeleteErrorOkListener( this, p_recoverableError ) );
            }
            // Retry is offered only for communication failures, on the neutral button, and it
            // calls error.retry.
            if ( p_recoverableError.cause instanceof MxCommException ) {
                builder.setNeutralButton( R.string.button_retry, new DeleteErrorRetryListener( this, p_recoverableError ) );
            }
            builder.setOnCancelListener( new DeleteErrorDismissListener( this, p_recoverableError ) );
        }

        builder.setOnKeyListener( KeyListeners.getDialogKeyListener() );
        builder.show();
    }

    @Override
    public final void onFileProgress( String p_fileName, long p_progress )
    {
        // Stored so that a later error dialog names this file.
        fileName = p_fileName;
        // update title
        String title = activity.getString( R.string.dlg_title_deleting_format, p_fileName );
        progressDialog.setTitle( title );

        // update progress text
        String progressText = activity.getString( R.string.progress_deleting_format, p_progress, progressDialog
                .getMaxProgress() );
        // With a maximum of 10 and progress 3, the text is formatted from 3 and 10, and the bar
        // below is set to 3.
        progressDialog.setProgressMessage( progressText );

        // update progress bar
        progressDialog.setProgress2( (int) p_progress );
    }

    @Override
    public final void onCompleted( boolean p_fileByteProgress )
    {
        // The completion flag is passed straight to setIndeterminate2.
        progressDialog.setIndeterminate2( p_fileByteProgress );
    }

    @Override
    public final void onFileByteProgress( String p_fileName, long p_progress, long p_max )
    {
        // Byte progress reuses the per-file update, so the title, text and bar change in the same
        // way.
        onFileProgress( p_fileName, p_progress );
    }
}
