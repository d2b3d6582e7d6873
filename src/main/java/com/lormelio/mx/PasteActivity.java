/*
 * Pastes the clipboard's files into a destination folder. onCreate reads the destination URI and
 * optional restrictions from the intent and takes the files from the app clipboard. It then hands
 * them to the file-system manager as a move or a copy, following the clipboard's cut state, while
 * a progress dialog is shown. Cancelling that dialog cancels the returned transfer task. As the
 * RecoverableErrorHandler passed to the progress listener, the activity turns per-file failures
 * into dialogs. Their button listeners each hold the RecoverableError, which is how the transfer
 * learns whether to skip, abort or carry on.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qo.android.R;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.exceptions.CopyDueRestrictionException;
import com.lormelio.mx.exceptions.CopyDueServerErrorException;
import com.lormelio.mx.exceptions.CopyDueSizeRestrictionException;
import com.lormelio.mx.exceptions.CopyFolderToGDriveException;
import com.lormelio.mx.exceptions.OpenInMdvException;

import java.io.Serializable;

import unnamed.AppLog;
import unnamed.ErrorDialogs;
import unnamed.PasteActivityCancelListener;
import unnamed.PasteActivityDismissListener;
import unnamed.PasteCallback;
import unnamed.PasteErrorAbortListener;
import unnamed.PasteErrorActionListener;
import unnamed.PasteErrorCancelListener;
import unnamed.PasteErrorDismissListener;
import unnamed.PasteErrorOkListener;
import unnamed.ProgressBarDialog;
import unnamed.RecoverableErrorHandler;
import unnamed.RecoverableErrorNegativeListener;
import unnamed.RecoverableErrorPositiveListener;
import unnamed.CancellableTask;
import unnamed.TransferProgressListener;

/**
 * Provides an interface for pasting files from a {@link Clipboard}.
 */
public class PasteActivity extends Activity implements RecoverableErrorHandler {

  /**
   * Null when the launching intent had no restrictions extra. It is passed unchanged to
   * transferFiles.
   */
  private String[] restrictions;
  private Uri destination;
  /**
   * Taken from the clipboard in onCreate. Its length decides whether error dialogs offer a single
   * OK button or Skip and Cancel.
   */
  private MxFile[] files;

  /**
   * Starts a new PasteActivity
   * 
   * @param activity Host activity that starts this one
   * @param destination where to copy or move the files in the clipboard
   * @param restriction A collection of restricted values. May be null.
   */
  public static void start(Activity activity, Uri destination, String[] restriction) {
    Intent intent = new Intent(activity, PasteActivity.class);
    // The destination travels as a string and is parsed back with Uri.parse in onCreate. The
    // restrictions extra is added only when non-null, so onCreate then leaves restrictions null.
    intent.putExtra("destination", destination.toString());
    if (restriction != null)
      intent.putExtra("com.lormelio.android.Restrictions", restriction);
    // Started for a result with request code 10, so the caller can tell when the paste finishes.
    activity.startActivityForResult(intent, 10);
  }

  public static void showError(PasteActivity pasteActivity, Exception e, String string) {
    ErrorDialogs.createErrorDialog(pasteActivity, e, string,
        new PasteActivityDismissListener(pasteActivity));
  }

  /**
   * Skip lets the transfer continue with the remaining files, while Cancel goes to the negative
   * listener. Both listeners hold the same recoverableError.
   */
  private void addSkipButtons(RecoverableError recoverableError, AlertDialog.Builder builder) {
    builder.setPositiveButton(R.string.button_skip,
        new RecoverableErrorPositiveListener(this, recoverableError));
    builder.setNegativeButton(android.R.string.cancel,
        new RecoverableErrorNegativeListener(this, recoverableError));
  }

  @Override
  public final void onRecoverableError(RecoverableError recoverableError) {

    Exception e = recoverableError.cause;
    // Server errors name the failing file and include the exception message.
    if (e instanceof CopyDueServerErrorException) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      builder.setTitle(R.string.dlg_title_generic_error);
      String name = ((CopyDueServerErrorException) e).getFileName();
      String exceptionMessage = e.getMessage();
      String message =
          String.format(getString(R.string.error_can_not_copy_due_server_error), name,
              exceptionMessage);

      builder.setMessage(message);
      // With exactly one file there is nothing left to skip to, so only OK is offered. For
      // example, one file gives OK, and three files give Skip and Cancel.
      if (files != null && files.length == 1) {
        builder.setNegativeButton(android.R.string.ok,
            new PasteErrorDismissListener(this, recoverableError));
      } else {
        addSkipButtons(recoverableError, builder);
      }

      // set cancel action for back button.
      builder.setOnCancelListener(new PasteErrorCancelListener(this, recoverableError));
      builder.show();
    } else if (e instanceof CopyDueRestrictionException
        || e instanceof CopyDueSizeRestrictionException
        || e instanceof CopyFolderToGDriveException || e instanceof OpenInMdvException) {

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // The four restriction-type errors all start with this title. Each message below names the
      // file taken from the exception.
      builder.setTitle(R.string.dlg_title_error_can_not_copy_folders_on_gdrive);

      final Clipboard clipboard = ((MxApplication) getApplication()).getClipboard();
      String message;
      // The message changes with clipboard.isCut(): the move format for a cut, otherwise the copy
      // format. The size-restriction case below follows the same rule.
      if (e instanceof CopyDueRestrictionException) {
        String restrictionName = ((CopyDueRestrictionException) e).getFileName();
        message =
            String.format(getString(clipboard.isCut() ? R.string.error_can_not_move_due_restriction_format
                : R.string.error_can_not_copy_due_restriction_format), restrictionName);
      } else {
        if (e instanceof OpenInMdvException) {
          builder.setTitle(getString(R.string.dlg_title_error_can_not_copy_folders_on_gdrive));
          message =
              String.format(getString(R.string.file_in_use_format),
                  ((OpenInMdvException) e).getFileName());
        } else {
          if (e instanceof CopyFolderToGDriveException) {
            message =
                String.format(getString(R.string.error_can_not_copy_folders_on_gdrive),
                    ((CopyFolderToGDriveException) e).getFileName());
          } else {
            message =
                String.format(getString(clipboard.isCut() ? R.string.error_can_not_move_due_size_restriction_format
                    : R.string.error_can_not_copy_due_size_restriction_format),
                    ((CopyDueSizeRestrictionException) e).getFileName());
          }
        }
      }

      builder.setMessage(message);
      // Several files, or a single folder that is in use, get Skip and Cancel. Any other single
      // file gets one OK button.
      if (files.length > 1) {
        addSkipButtons(recoverableError, builder);
      } else {
        // Reads files[0], so this branch relies on the clipboard holding at least one file.
        if (files[0].isFolder() && e instanceof OpenInMdvException) {
          addSkipButtons(recoverableError, builder);
        } else {
          builder.setNegativeButton(android.R.string.ok,
              new PasteErrorOkListener(this, recoverableError));
        }
      }

      // set cancel action for back button.
      builder.setOnCancelListener(new PasteErrorAbortListener(this, recoverableError));
      builder.show();
    } else {
      // Any other cause goes to the generic error dialog. Its last flag is true only when more
      // than one file is being pasted.
      AppLog.logVerbose("TESTPOINT: overwrite dialog is shown");
      ErrorDialogs.showErrorDialog(this, e, getString(R.string.progress_format),
          files.length > 1, new PasteErrorActionListener(this, recoverableError));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Get target directory.
    destination = null;

    // Without a destination the result is RESULT_CANCELED and the activity is finished.
    String destinationString = getIntent().getStringExtra("destination");
    if (destinationString != null) {
      Object extra;
      extra = getIntent().getSerializableExtra("com.lormelio.android.Restrictions");
      if (extra != null)
        restrictions = (String[]) extra;
      destination = Uri.parse(destinationString);
    } else {
      AppLog.logErrorMessage("Must pass destination URI in String extra destination");
      setResult(RESULT_CANCELED);
      finish();
    }

    // Get the files to paste.
    files = ((MxApplication) getApplication()).getClipboard().getFiles();

    // Display progress dialog.
    final Clipboard clipboard = ((MxApplication) getApplication()).getClipboard();
    // Moving or copying wording is chosen from the clipboard's cut state. The title is formatted
    // with an empty name until progress reports the first file.
    int message = clipboard.isCut() ? R.string.dlg_moving_file_format :
        R.string.dlg_copying_file_format;
    String topMessage = String.format(getString(message), "");
    ProgressBarDialog progressDialog = new ProgressBarDialog(this);
    progressDialog.setTitle(topMessage);

    PasteCallback callback = new PasteCallback(this, progressDialog, clipboard);

    // Passing this as the last argument routes recoverable errors from the transfer into
    // onRecoverableError.
    TransferProgressListener progressListener =
        new TransferProgressListener(
            this,
            progressDialog,
            message,
            R.string.progress_format,
            R.string.error_paste_could_not_paste,
            R.string.progress_format_indeterminate,
            this);



    progressDialog.show();
    // Primes the dialog before any transfer callback arrives: onProgress(-1L), then the first
    // file's name at 0 bytes. This is skipped when the clipboard is empty.
    if (files.length > 0) {
      progressListener.onProgress(-1L);
      progressListener.onFileProgress(files[0].getName(), 0L);
    }

    // clipboard.isCut() makes the transfer a move; otherwise it is a copy. Results come back
    // through the callback, and progress through the listener.
    CancellableTask task =
        ((MxApplication) getApplication()).getAppStore().transferFiles(
            files, destination, restrictions, clipboard.isCut(), callback,
            progressListener);

    // The cancel listener needs the task, so it can only be attached after transferFiles returns.
    progressDialog.setOnCancelListener(new PasteActivityCancelListener(this, task));
  }

  @Override
  public boolean onSearchRequested() {
    // Returning false ignores search requests while a paste runs.
    return false;
  }
}
