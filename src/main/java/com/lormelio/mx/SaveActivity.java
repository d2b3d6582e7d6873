/*
 * Starts saving one or more source files into a destination folder. launch passes the folder and
 * the sources as strings and starts the activity for result with request code 5. onCreate parses
 * them and hands the first source to SaveActivityController.startSave. Static accessors expose the
 * sources, the destination, the app store, a job id and a running count to helper classes.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppLog;
import unnamed.FileSystemManager;
import unnamed.SaveActivityController;

public class SaveActivity extends Activity {
    private static final String tag = SaveActivity.class.getSimpleName();

    public static void launch(Activity context, Uri folder, String files[]) {
        Intent intent = new Intent(context, SaveActivity.class);
        intent.putExtra("destination", folder.toString());
        intent.putExtra("files", files);
        context.startActivityForResult(intent, 5);
    }

    private Uri[] sourceUris;
    public static Uri[] getSourceUris(SaveActivity ctrl) {
        return ctrl.sourceUris;
    }
    private Uri destination;
    public static Uri getDestination(SaveActivity ctrl) {
        return ctrl.destination;
    }

    public static FileSystemManager getEngine(SaveActivity ctrl) {
        return ((MxApplication) ctrl.getApplication()).getAppStore();
    }

    private long jobId;
    public static long setJobId(SaveActivity ctrl, long id) {
        ctrl.jobId = id;
        return id;
    }

    /**
     * Starts at 0 and is raised only through incrementCount, which returns the new value, so its
     * first call returns 1.
     */
    private int pendingCount = 0;
    public static int getCount(SaveActivity ctrl) {
        return ctrl.pendingCount;
    }
    public static int incrementCount(SaveActivity ctrl) {
        return ++ctrl.pendingCount;
    }
    public static long getJobId(SaveActivity ctrl) {
        return ctrl.jobId;
    }

    /**
     {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read destination and sources
        destination = null;
        String destinationText = getIntent().getStringExtra("destination");
        // finish() does not leave onCreate; sourceUris stays null, so the save below is skipped.
        if (destinationText == null) {
            AppLog.logErrorMessage("Must pass destination URI in String extra destination");
            finish();
        } else {
            destination = Uri.parse(destinationText);
            sourceUris = null;
            String fileText[] = getIntent().getStringArrayExtra("files");
            if (fileText == null || fileText.length == 0) {
                AppLog.logErrorMessage("Must pass non-empty array of URIs in String[] extra files");
                finish();
            } else {
                sourceUris = new Uri[fileText.length];
                for (int index = 0; index < fileText.length; ++index) {
                    sourceUris[index] = Uri.parse(fileText[index]);
                    // A bare path such as /sdcard/a.doc has no scheme and is rebuilt as a
                    // file-scheme URI with the same path.
                    if (sourceUris[index].getScheme() == null) {
                        sourceUris[index] = sourceUris[index].buildUpon().scheme("file").build();
                    }
                }
            }
        }

        if (sourceUris != null) {
            // Only the first source is passed here; sourceUris is non-null only when at least one
            // entry was parsed.
            new SaveActivityController(this).startSave(sourceUris[0], false);
        }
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
