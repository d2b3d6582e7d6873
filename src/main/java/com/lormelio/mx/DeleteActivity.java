/*
 * Deletes a set of files after one confirmation: onCreate copies the extra into a typed array and
 * lists the names in an OK/cancel dialog. deleteFiles, called once the user confirms, runs
 * startDeleting, which asks the app store to delete the files and shows a progress dialog sized to
 * the file count. Listener and callback classes reach the files, the start of the deletion and the
 * error display through the static methods. An error dialog that cannot be created ends the
 * activity.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.lormelio.mx.engine.MxFile;
import com.qo.android.R;

import unnamed.AppLog;
import unnamed.CancellableTask;
import unnamed.DeleteCancelListener;
import unnamed.DeleteCancelTaskListener;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteDismissListener;
import unnamed.DeleteFinishListener;
import unnamed.DeleteProgressCallback;
import unnamed.DeleteTaskCallback;
import unnamed.ErrorDialogs;
import unnamed.KeyListeners;
import unnamed.ProgressBarDialog;

/**
 * Deletes the files given in the extra "files" (request code 11) after the user confirms. A
 * progress dialog follows the deletion file by file; errors can be skipped or retried
 * (DeleteProgressCallback). On success the result is RESULT_OK with the deleted files in the
 * extra "files".
 */
public class DeleteActivity extends Activity {

    private MxFile[] files;

    public static void launch(Activity activity, MxFile[] files) {
        Intent intent = new Intent(activity.getBaseContext(), DeleteActivity.class);
        intent.putExtra("files", files);
        // The caller receives the result under request code 11.
        activity.startActivityForResult(intent, 11);
    }

    public static MxFile[] getFiles(DeleteActivity activity) {
        return activity.files;
    }

    /** Starts deleting once the user has confirmed. */
    public static void deleteFiles(DeleteActivity activity) {
        activity.startDeleting();
    }

    public static void showError(DeleteActivity activity, Exception error) {
        // One file gets a message naming it; several files share the generic error title as their
        // fallback.
        String fallback = activity.files.length == 1
                ? activity.getString(R.string.error_could_not_delete_format, activity.files[0].getName())
                : activity.getString(R.string.dlg_title_generic_error);
        // A dismiss listener is passed for the dialog; when createErrorDialog returns null the
        // activity finishes here instead.
        if (ErrorDialogs.createErrorDialog(activity, error, fallback, new DeleteDismissListener(activity)) == null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] extra = (Object[]) getIntent().getSerializableExtra("files");
        // With nothing to delete the activity logs the problem and closes with no result set.
        if (extra == null || extra.length == 0) {
            AppLog.logErrorMessage("Must pass the MxFile[] to delete in files");
            finish();
            return;
        }
        this.files = new MxFile[extra.length];
        System.arraycopy(extra, 0, this.files, 0, extra.length);

        StringBuilder names = new StringBuilder();
        for (MxFile file : this.files) {
            // A newline goes only between names, e.g. "a.txt" and "b.pdf" give "a.txt\nb.pdf",
            // with none at the end.
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(file.getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.cer_menu_delete);
        builder.setMessage(names.toString());
        builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, new DeleteFinishListener(this));
        builder.setOnCancelListener(new DeleteCancelListener(this));
        builder.setOnKeyListener(KeyListeners.getDialogKeyListener());
        builder.show();
    }

    private void startDeleting() {
        ProgressBarDialog progressDialog = new ProgressBarDialog(this);
        // The title and the progress callback both take the first file's name; the progress bar
        // has one step per file, e.g. three files give a maximum of 3.
        progressDialog.setTitle(getString(R.string.dlg_title_deleting_format, this.files[0].getName()));
        progressDialog.setMaxProgress(this.files.length);
        DeleteProgressCallback progress = new DeleteProgressCallback(this, progressDialog, this.files[0].getName());
        CancellableTask task = ((MxApplication) getApplication()).getAppStore().deleteFiles(this.files,
                new DeleteTaskCallback(this, progressDialog), progress);
        // The cancel listener is attached after deleteFiles returns, because it needs that task to
        // stop the deletion.
        progressDialog.setOnCancelListener(new DeleteCancelTaskListener(this, task));
        progressDialog.show();
    }
}
