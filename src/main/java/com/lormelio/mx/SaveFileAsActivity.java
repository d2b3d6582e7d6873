/*
 * Saves a source file under a new name at a destination. launch packs the destination, source,
 * name, MIME type, cookie and original URI into the intent, copies the convertToGDrive flag from
 * the launching activity's own intent, and starts for result with request code 12. onCreate
 * validates and parses these extras and passes the name to SaveAsController.saveAs. A dialog
 * registered through setDialog is shown again on each resume, and static accessors give helper
 * classes the parsed values and a job id.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppLog;
import unnamed.FileSystemManager;
import unnamed.SaveAsController;

public class SaveFileAsActivity extends Activity {
    private static final String tag = SaveFileAsActivity.class.getSimpleName();
    /**
     * destination and originalUri must be non-null because toString is called on both; source and
     * name are stored as given.
     */
    public static void launch(Activity context, Uri destination, String source, String name, String mimeType, int cookie, Uri originalUri) {
        Intent intent = new Intent(context, SaveFileAsActivity.class);
        intent.putExtra("com.lormelio.android.DestinationUri", destination.toString());
        intent.putExtra("com.lormelio.android.SourceUri", source);
        intent.putExtra("com.lormelio.android.DestinationMimeType", mimeType);
        intent.putExtra("com.lormelio.mx.cookie", cookie);
        intent.putExtra("com.lormelio.android.NameForSaveFileAs", name);
        intent.putExtra("com.lormelio.android.OriginalFileUri", originalUri.toString());
        // Defaults to false, so the flag only reaches the new activity when the caller itself
        // received it set.
        boolean convertToGoogleFormat = context.getIntent().getBooleanExtra("com.lormelio.android.convertToGDrive", false);
        intent.putExtra("com.lormelio.android.convertToGDrive", convertToGoogleFormat);
        context.startActivityForResult(intent, 12);
    }
    public static boolean isGDocsUri(Uri file) {
        // Requires a scheme, since equals is called on it, and matches gdocs case-sensitively.
        return file.getScheme().equals("gdocs");
    }

    private Uri destinationUri;
    public static Uri getDestinationUri(SaveFileAsActivity ctrl) {
        return ctrl.destinationUri;
    }

    public static FileSystemManager getEngine(SaveFileAsActivity ctrl) {
        return ((MxApplication) ctrl.getApplication()).getAppStore();
    }
    private long jobId;
    public static long getJobId(SaveFileAsActivity ctrl) {
        return ctrl.jobId;
    }
    public static long setJobId(SaveFileAsActivity ctrl, long id) {
        ctrl.jobId = id;
        return id;
    }

    private int cookie;
    public static int getCookie(SaveFileAsActivity ctrl) {
        return ctrl.cookie;
    }

    public static Uri getSourceUri(SaveFileAsActivity ctrl) {
        return ctrl.sourceUri;
    }
    private Uri sourceUri;


    private String fileName;
    public static String getFileName(SaveFileAsActivity ctrl) {
        return ctrl.fileName;
    }

    /**
     * Instance form of the static getFileName.
     */
    public final String getFileName() {
        return fileName;
    }
    private String mimeType;
    public static String setMimeType(SaveFileAsActivity ctrl, String type) {
        ctrl.mimeType = type;
        return type;
    }
    public static String getMimeType(SaveFileAsActivity ctrl) {
        return ctrl.mimeType;
    }

    /**
     * Set from outside through setDialog; onResume shows it again.
     */
    private Dialog dialog;
    public static Dialog setDialog(SaveFileAsActivity ctrl, Dialog Dialog) {
        ctrl.dialog = Dialog;
        return Dialog;
    }
    public static Dialog getDialog(SaveFileAsActivity ctrl) {
        return ctrl.dialog;
    }
    private Uri originalUri;
    public static Uri getOriginalUri(SaveFileAsActivity ctrl) {
        return ctrl.originalUri;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceUri = null;
        String sourceText = getIntent().getStringExtra("com.lormelio.android.SourceUri");
        if (sourceText == null || sourceText.length() == 0) {
            AppLog.logErrorMessage("Must pass non-empty URI to file in String extra com.lormelio.android.SourceUri");
            // finish() does not end onCreate: on this and the other failure paths control still
            // reaches the saveAs call, with fileName null.
            finish();
        } else {
            sourceUri = Uri.parse(sourceText);
            // A bare path gets the file scheme.
            if (sourceUri.getScheme() == null) {
                sourceUri = sourceUri.buildUpon().scheme("file").build();
            }

            // Read destination
            destinationUri = null;
            String destinationText = getIntent().getStringExtra("com.lormelio.android.DestinationUri");
            // Unlike the source, an empty destination string is accepted here.
            if (destinationText == null) {
                AppLog.logErrorMessage("Must pass destination URI in String extra com.lormelio.android.DestinationUri");
                finish();
            } else {
                destinationUri = Uri.parse(destinationText);

                fileName = getIntent().getStringExtra("com.lormelio.android.NameForSaveFileAs");
                if (fileName == null) {
                    AppLog.logErrorMessage("Must pass file name in String extra com.lormelio.android.NameForSaveFileAs");
                    finish();
                } else {
                    // Null when the extra is absent.
                    mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");

                    // Read cookie
                    cookie = getIntent().getIntExtra("com.lormelio.mx.cookie", -1);
                    // launch always fills this extra from originalUri.
                    originalUri = Uri.parse(getIntent().getStringExtra("com.lormelio.android.OriginalFileUri"));
                }
            }
        }

        new SaveAsController(this).saveAs(fileName);
    }

    /**
     * Re-shows the current dialog, if any, when the activity resumes.
     */
    @Override
    protected void onResume(){
        // The dialog is dismissed and shown again, each step in its own try, so a failing dismiss
        // still lets show run; any exception from either step is ignored.
        if (dialog != null) {
            try {
                dialog.dismiss();
            }
            catch (Exception e) {
                // ignore
            }

            try {
                dialog.show();
            }
            catch (Exception e) {
                // ignore
            }
        }
        super.onResume();
    }
    /**
     {@inheritDoc}
     */
    @Override
    public boolean onSearchRequested() {
        // search is not supported
        return false;
    }
}
