/*
 * Creates one new folder: onCreate shows the name editor as the activity's own content and hands
 * the OK button a listener together with the name field. The outcome comes back through the two
 * ResultCallback2 methods. Success returns the new folder's Uri and closes the activity; an error
 * shows a dialog and keeps the activity open. The progress dialog is kept in a field through
 * static accessors, so both callbacks can dismiss it.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.R;

import unnamed.AppLog;
import unnamed.ErrorDialogs;
import unnamed.CreateFolderCancelListener;
import unnamed.CreateFolderOkListener;
import unnamed.ResultCallback2;

/**
 * Asks for the name of a new folder and creates it in the folder given as the intent's data
 * (request code 3). On success the result is RESULT_OK with the new folder's Uri as data.
 */
public class CreateFolderActivity extends Activity implements ResultCallback2<Uri> {

    private Uri parentFolder;
    /** Non-null while the folder is being created. */
    private ProgressDialog progressDialog;
    private EditText nameField;

    public static ProgressDialog getProgressDialog(CreateFolderActivity activity) {
        return activity.progressDialog;
    }

    public static void setProgressDialog(CreateFolderActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    public static ProgressDialog createProgressDialog(CreateFolderActivity activity) {
        // Indeterminate and not cancelable, so the user cannot back out while the folder is being
        // made. The dialog is not stored here; it must be handed to setProgressDialog for
        // dismissProgress to reach it.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Uri getParentFolder(CreateFolderActivity activity) {
        return activity.parentFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.parentFolder = getIntent().getData();
        // With no parent folder there is nowhere to create the folder, so the activity closes at
        // once with no result set.
        if (this.parentFolder == null) {
            AppLog.logErrorMessage("Must pass the parent folder as data");
            finish();
            return;
        }
        setContentView(R.layout.file_name_editor);
        this.nameField = (EditText) findViewById(R.id.file_name);
        Button okButton = (Button) findViewById(R.id.file_name_editor_ok_button);
        okButton.setOnClickListener(new CreateFolderOkListener(this, this.nameField));
        Button cancelButton = (Button) findViewById(R.id.file_name_editor_cancel_button);
        cancelButton.setOnClickListener(new CreateFolderCancelListener(this));
    }

    @Override
    public void onSuccess(Uri folder) {
        dismissProgress();
        AppLog.logVerbose("TESTPOINT: folder created");
        // The progress dialog is dismissed before finish(), so it does not outlive the activity.
        setResult(RESULT_OK, new Intent().setData(folder));
        finish();
    }

    @Override
    public void onError2(Exception error) {
        dismissProgress();
        AppLog.logException("Create folder failed", error);
        // The activity is not finished, so the user can correct the name; the message quotes the
        // field's current, trimmed text.
        ErrorDialogs.createErrorDialog(this, error,
                getString(R.string.error_could_not_create_folder_format,
                        this.nameField.getText().toString().trim()), null);
    }

    private void dismissProgress() {
        if (this.progressDialog != null) {
            // Nulling the field makes a second call do nothing, whichever callback arrives.
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
