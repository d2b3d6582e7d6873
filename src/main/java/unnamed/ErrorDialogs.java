/*
 * Turns exceptions into user-facing error dialogs. getErrorMessage maps an exception type to a
 * localized string, falling back to a caller-supplied text, and getErrorTitle picks a title.
 * showErrorDialog and createErrorDialog combine both: the first adds Skip, Overwrite or Retry
 * buttons routed to a DialogActionListener, and the second has a single OK button built by
 * createMessageDialog. Each builder gets the shared key listener from KeyListeners, and every
 * dialog is shown before it is returned.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.R;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.SaveFileAsActivity;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.FormatNotSupportedException;
import com.lormelio.mx.exceptions.GoogleDriveIOException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;
import com.lormelio.mx.exceptions.UnsupportedActionException;
import com.lormelio.mx.exceptions.UnsupportedTypeException;

/**
 * Contains common user interface helper routines.
 * 
 */
public class ErrorDialogs {

    /**
     * Raises a standard error dialog concerning '<code>error</code>'.
     * 
     * 
     * Callers are required to host DialogActionListener to be informed when the
     * operation should be stopped/skipped/retried/overwritten
     * 
     * @param p_context
     *            The context
     * @param p_error
     *            The error
     * @param p_fileName
     *            The message used when no specific one applies
     * @param p_skipAllowed
     *            True if a 'skip' button must be shown, false otherwise.
     * @param p_callback
     *            Callback class
     * @return The AlertDialog that was created/displayed
     */
    public static AlertDialog showErrorDialog( Context p_context, Exception p_error, String p_fileName,
            boolean p_skipAllowed, DialogActionListener p_callback )
    {

        // Retry applies to communication failures and to server errors whose code is 1084; any
        // other server code is not retryable.
        boolean isRetryable = ( (p_error instanceof MxCommException) || ( p_error instanceof MxServerException && ( (MxServerException) p_error )
                .getErrorCode() == 1084 ) );
        boolean fileAlreadyExists = p_error instanceof FileAlreadyExistsException;
        // Only one positive button can be set below, so no exception may be both retryable and an
        // existing-file error. The assert checks this only when assertions are enabled.
        assert ( !isRetryable || !fileAlreadyExists );

        // p_fileName is used as the fallback message when the exception has no specific text, not
        // necessarily as a file name.
        final String errorMessage = getErrorMessage( p_context, p_error, p_fileName );

        // The message is set first; the title comes from getErrorTitle, which looks only at the
        // exception type.
        AlertDialog.Builder builder = new AlertDialog.Builder( p_context ).setMessage( errorMessage );

        builder.setTitle( getErrorTitle( p_context, p_error ) );

        final int firstButtonLabel;
        // Without skip, OK becomes Cancel when an Overwrite or Retry button will follow. For
        // example, an existing file with skip disallowed gets Cancel and Overwrite.
        if ( p_skipAllowed ) {
            // If skipping is allowed, show a Skip button next to the cancel
            // button.
            firstButtonLabel = android.R.string.cancel;
            // SkipDialogListener calls onStart on the callback.
            builder.setNeutralButton( R.string.button_skip, new SkipDialogListener( p_callback ) );
        }
        else {
            // Otherwise show either an OK button or a cancel button.
            firstButtonLabel = ( fileAlreadyExists || isRetryable ) ? android.R.string.cancel : android.R.string.ok;
        }

        // Whatever its label, this button reports to the callback through DialogPositiveListener.
        builder.setNegativeButton( firstButtonLabel, new DialogPositiveListener( p_callback ) );

        if ( fileAlreadyExists ) {
            // Overwrite is wired to DialogNeutralListener and Retry to DialogNegativeListener,
            // each given the same callback.
            builder.setPositiveButton( R.string.button_overwrite, new DialogNeutralListener( p_callback ) );
        }
        else if ( isRetryable ) {
            builder.setPositiveButton( R.string.button_retry, new DialogNegativeListener( p_callback ) );
        }

        // Cancelling the dialog is reported to the same callback through PositiveOnCancelListener.
        builder.setOnCancelListener( new PositiveOnCancelListener( p_callback ) );
        builder.setOnKeyListener( KeyListeners.getDialogKeyListener() );
        // The dialog is shown here and also returned, so callers can dismiss it later.
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Creates and shows an error dialog for the given exception, unless the
     * context is an activity that is already finishing.
     * 
     * @param p_context
     * @param p_error
     * @param p_fileName
     * @param p_onDismiss
     * @return Returns a dialog, or null if the activity is finishing.
     */
    public static Dialog createErrorDialog( Context p_context, Exception p_error, String p_fileName,
            DialogInterface.OnDismissListener p_onDismiss )
    {
        // Don't show error dialogs if the activity is already finishing.
        if ( ( p_context instanceof Activity ) && ( (Activity) p_context ).isFinishing() ) {
            // Only an Activity can be finishing; other contexts always get a dialog.
            return null;
        }

        final String errorTitle = getErrorTitle( p_context, p_error );
        final String errorMessage = getErrorMessage( p_context, p_error, p_fileName );
        // Uses the same title and message mapping as showErrorDialog, but offers only an OK
        // button.
        return createMessageDialog( p_context, errorTitle, errorMessage, p_onDismiss );
    }

    public static Dialog createGenericErrorDialog( Context p_context, String p_message )
    {
        final String errorTitle = p_context.getString( R.string.dlg_title_generic_error );
        // Skips exception mapping: the caller's text is shown under the generic error title, with
        // no dismiss listener.
        return createMessageDialog( p_context, errorTitle, p_message, null );
    }

    /**
     * Creates and shows a dialog with the specified title and message and a
     * single OK button.
     * 
     * @param p_context
     * @param p_title
     * @param p_message
     * @param p_onDismiss
     * @return Returns a dialog.
     */
    public static Dialog createMessageDialog( Context p_context, String p_title, String p_message,
            DialogInterface.OnDismissListener p_onDismiss )
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder( p_context );
        builder.setTitle( p_title );
        builder.setMessage( p_message );
        // A null listener leaves the OK button to just close the dialog, which then triggers the
        // optional dismiss listener.
        builder.setPositiveButton( android.R.string.ok, null );
        builder.setOnKeyListener( KeyListeners.getDialogKeyListener() );

        final AlertDialog dialog = builder.create();
        if ( p_onDismiss != null ) {
            // The dismiss listener is set on the created dialog rather than on the builder, and
            // only when one was given.
            dialog.setOnDismissListener( p_onDismiss );
        }
        dialog.show();

        return dialog;
    }

    private static String getErrorTitle( Context p_context, Exception p_error )
    {
        String title = null;
        // Google Drive I/O errors get a specific title; every other exception, including null,
        // gets the generic title.
        if ( p_error instanceof GoogleDriveIOException ) {
            title = p_context.getString( R.string.dlg_title_error_can_not_copy_folders_on_gdrive );
        }
        else {
            title = p_context.getString( R.string.dlg_title_generic_error );
        }
        return title;
    }

    /**
     * Generates an error message depending upon which exception occurred.
     * 
     * @param p_context
     * @param p_error
     * @param p_fileName
     *            The message returned when no specific one applies
     * @return Returns an error message string.
     */
    public static String getErrorMessage( Context p_context, Exception p_error, String p_fileName )
    {
        // Starts as the fallback, so any type not matched below, and any server error with an
        // unmapped code, returns the caller's text unchanged.
        String result = p_fileName;

        // The checks run in order and the first instanceof match wins. If one of these exception
        // types extends another, the earlier branch decides its message.
        if ( p_error instanceof UnreadableZipException ) {
            UnreadableZipException unreadableZip = (UnreadableZipException) p_error;
            // Zip errors name the file held by the exception, not the fallback text.
            result = p_context.getString( R.string.error_cannot_read_zip, unreadableZip.getFileName() );
        }
        else if ( p_error instanceof UnsupportedActionException ) {
            UnsupportedActionException e = (UnsupportedActionException) p_error;
            result = p_context.getString( R.string.error_unsupported_action, e.getRepositoryName() );
        }
        else if ( p_error instanceof ActivityNotFoundException ) {
            result = p_context.getString( R.string.error_no_application_found );
        }
        else if ( p_error instanceof InvalidNameException ) {
            InvalidNameException e = (InvalidNameException) p_error;
            result = p_context.getString( R.string.error_invalid_name, e.getName() );
        }
        else if ( p_error instanceof CopyIntoSelfException ) {
            result = p_context.getString( R.string.error_could_not_copy_move_folder_into_itself );
        }
        else if ( p_error instanceof FolderCreationException ) {
            FolderCreationException creationException = (FolderCreationException) p_error;
            result = p_context.getString( R.string.error_could_not_create_folder_format, creationException.getFolderName() );
        }
        else if ( p_error instanceof FileCreationException ) {

            // For file-creation errors the hosting activity chooses the text. Save-as uses the
            // activity's own file name, paste and open use fixed texts, and any other context uses
            // the name carried by the exception.
            if ( p_context instanceof SaveFileAsActivity ) {
                String fileName = ( (SaveFileAsActivity) p_context ).getFileName();
                result = p_context.getString( R.string.error_could_not_create_file_format, fileName );
            }
            else if ( p_context instanceof PasteActivity ) {
                result = p_context.getString( R.string.error_copy_file_dlg_title );
            }
            else if ( p_context instanceof OpenActivity ) {
                result = p_context.getString( R.string.document_cannot_be_opened );
            }
            else {
                FileCreationException creationException = (FileCreationException) p_error;
                result = p_context.getString( R.string.error_could_not_create_file_format, creationException.getFileName() );
            }
        }
        else if ( p_error instanceof ArchiveCreationException ) {
            ArchiveCreationException creationException = (ArchiveCreationException) p_error;
            result = p_context.getString( R.string.error_could_not_create_archive_format, creationException.getArchiveName() );
        }
        else if ( p_error instanceof DirectoryNotWritableException ) {
            DirectoryNotWritableException notWritableException = (DirectoryNotWritableException) p_error;
            result = p_context.getString( R.string.error_destination_directory_not_writable,
                    notWritableException.getDirectoryName() );
        }
        else if ( p_error instanceof FileNotFoundException ) {
            FileNotFoundException notFoundException = (FileNotFoundException) p_error;
            result = p_context.getString( R.string.error_could_not_find_file_format, notFoundException.getFileName() );
        }
        else if ( p_error instanceof FormatNotSupportedException ) {
            FormatNotSupportedException e = (FormatNotSupportedException) p_error;
            result = String.format( p_context.getString( R.string.error_can_not_copy_bad_format ), e.getFileName() );
        }
        else if ( p_error instanceof RenameException ) {
            RenameException e = (RenameException) p_error;
            // Rename errors show both the old and the new name.
            result = p_context.getString( R.string.error_rename_failed, e.getOldName(), e.getNewName() );
        }
        else if ( p_error instanceof InvalidFileNameCharacterException ) {
            InvalidFileNameCharacterException e = (InvalidFileNameCharacterException) p_error;
            // The message type selects the text: 0 names the offending character, and 1 and 2 give
            // fixed file or folder texts. Any other value makes the method return null instead of
            // the fallback.
            switch ( e.getMessageType() ) {
            case 0 :
                result = p_context.getString( R.string.error_name_contains_invalid_character, e.getInvalidCharacter() );
                break;
            case 1 :
                result = p_context.getString( R.string.error_file_name_contains_invalid_character );
                break;
            case 2 :
                result = p_context.getString( R.string.error_folder_name_contains_invalid_character );
                break;
            default :
                result = null;
                break;
            }
        }
        else if ( p_error instanceof DeleteException ) {
            DeleteException e = (DeleteException) p_error;
            result = p_context.getString( R.string.error_could_not_delete_format, e.getFileName() );
        }
        else if ( p_error instanceof FileAlreadyExistsException ) {
            FileAlreadyExistsException iose = (FileAlreadyExistsException) p_error;
            result = p_context.getString( R.string.error_file_already_exists_format, iose.getFileName() );
        }
        else if ( p_error instanceof UnsupportedTypeException ) {
            UnsupportedTypeException e = (UnsupportedTypeException) p_error;
            String extension = null;
            // For a non-empty file name, the extension part is a dot plus what
            // FileTypes.extensionFromName returns. Otherwise it is the exception's type string as
            // it is.
            if ( e.getFileName().length() > 0 ) {
                extension = "." + FileTypes.extensionFromName( e.getFileName() );
            }
            else {
                extension = e.getType();
            }

            // The display name and that extension both fill the unsupported-type text.
            result = p_context.getString( R.string.error_unsupported_type, e.getDisplayName(), extension );
        }
        else if ( p_error instanceof GoogleDriveIOException ) {
            result = p_context.getString( R.string.error_gdrive_io_error );
        }
        else if ( p_error instanceof NoDiskSpaceException ) {
            result = p_context.getString( R.string.error_no_disk_space );
        }
        else if ( p_error instanceof MxCommException ) {
            // Communication errors get a connection message here and, in showErrorDialog, a Retry
            // button.
            result = p_context.getString( R.string.error_could_not_connect );
        }
        else if ( p_error instanceof MxServerException ) {
            MxServerException serverException = (MxServerException) p_error;

            // If the server exception has an included message string, we will
            // use that.
            if ( serverException.getServerMessage() != null ) {
                result = serverException.getServerMessage();
            } // for undecorated exceptions, use our own best attempt
            else {
                // Codes 1001, 1002 and 1008 share one text, 1082 and 1083 share another, and 1016
                // and 1057 to 1059 share the login text. Codes 1007 and 5000 each have their own.
                switch ( serverException.getErrorCode() ) {
                case 1001 :
                case 1002 :
                    result = p_context.getString( R.string.error_api_failure );
                    break;
                case 1008 :
                    result = p_context.getString( R.string.error_api_failure );
                    break;
                case 1082 :
                case 1083 :
                    result = p_context.getString( R.string.error_mx_call_requires_token );
                    break;
                case 1016 :
                case 1057 :
                case 1058 :
                case 1059 :
                    result = p_context.getString( R.string.error_login_failure );
                    break;
                case 1007 :
                    result = p_context.getString( R.string.error_file_or_folder_not_found );
                    break;
                case 5000 :
                    result = p_context.getString( R.string.error_action_not_supported );
                    break;
                default :
                    // Unmapped codes are logged, and the fallback message is kept.
                    AppLog.logErrorMessage( "Got unmapped MxServerException: " + serverException );
                }
            }
        }

        // The result can be null only through the invalid-character branch, or when the fallback
        // itself is null.
        return result;
    }
}
