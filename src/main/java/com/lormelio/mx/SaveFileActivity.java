/*
 * Saves one source file to one destination URI. onCreate reads the source, destination, MIME type,
 * cookie and write flag from the intent. It adds a file scheme to a scheme-less source, maps a
 * content destination through MxContentProvider.getTargetUri, and then starts
 * SaveFileActivityController. The parsed values are read through the static accessors, and
 * setMimeType allows the MIME type to be replaced.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppLog;
import unnamed.FileSystemManager;
import unnamed.LormeLioUris;
import unnamed.SaveFileActivityController;

public class SaveFileActivity extends Activity {
    private Uri destinationUri;
    public static Uri getDestinationUri(SaveFileActivity ctrl) {
        return ctrl.destinationUri;
    }
    public static FileSystemManager getEngine(SaveFileActivity ctrl) {
        return ((MxApplication) ctrl.getApplication()).getAppStore();
    }
    private Uri sourceUri;
    public static Uri getSourceUri(SaveFileActivity ctrl) {
        return ctrl.sourceUri;
    }
    private boolean canWrite = false;
    public static boolean canWrite(SaveFileActivity ctrl) {
        return ctrl.canWrite;
    }
    private String mimeType;
    public static String setMimeType(SaveFileActivity ctrl, String type) {
        ctrl.mimeType = type;
        return type;
    }
    public static String getMimeType(SaveFileActivity ctrl) {
        return ctrl.mimeType;
    }
    /**
     * Holds -1 when the cookie extra is absent; otherwise the value is passed through unchanged.
     */
    private int cookie;
    public static int getCookie(SaveFileActivity ctrl) {
        return ctrl.cookie;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sourceUri = null;
        String sourceText = getIntent().getStringExtra("com.lormelio.android.SourceUri");
        // A missing or empty source or destination ends the activity and returns, so the
        // controller is never started on such input.
        if (sourceText == null || sourceText.length() == 0) {
            AppLog.logErrorMessage("Must pass non-empty URI to file in String extra com.lormelio.android.SourceUri");
            finish();
            return;
        } else {
            sourceUri = Uri.parse(sourceText);
            // A bare path gets the file scheme, as in SaveActivity.
            if (sourceUri.getScheme() == null) {
                sourceUri = sourceUri.buildUpon().scheme("file").build();
            }

            // Read destination
            String destinationText = getIntent().getStringExtra("com.lormelio.android.DestinationUri");
            if (destinationText == null || destinationText.length() == 0) {
                AppLog.logErrorMessage("Must pass non-empty URI to file in String extra com.lormelio.android.SourceUri");
                finish();
                return;
            } else {
                destinationUri = Uri.parse(destinationText);
                // A content destination is swapped for the address returned by
                // MxContentProvider.getTargetUri, so the write-flag test below sees that address's
                // scheme.
                if (LormeLioUris.isContentUri(destinationUri)) {
                    destinationUri = MxContentProvider.getTargetUri(destinationUri);
                }

                // Defaults to false when the extra is absent. Only a file or a content address is
                // written as a stream; a cloud target is saved through the engine's upload.
                canWrite = getIntent().getBooleanExtra("canWrite", false)
                        && ("file".equals(destinationUri.getScheme()) || "content".equals(destinationUri.getScheme()));
                // Null when the extra is absent.
                mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");

                // Read cookie
                cookie = getIntent().getIntExtra("com.lormelio.mx.cookie", -1);
            }
        }

        // Reached only when both URIs were read, since each failure branch returns.
        new SaveFileActivityController(this).start();
    }

    /**
     {@inheritDoc}
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
