/*
 * Opens a batch of MxFile entries handed over in the "files" extra. onCreate turns the extra back
 * into an array, adds each file to the application's recent-file history and refreshes home
 * widgets. It then starts one openFile call per file on the app store. All calls share one
 * progress dialog, one TransferProgressListener and one PickActivityResultCallback, which also
 * holds a shared list for errors. launch starts the activity for result with request code 4.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qo.android.R;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppLog;
import unnamed.CancellableTask;
import unnamed.ErrorDialogs;
import unnamed.IoUtils;
import unnamed.PickActivityCancelListener;
import unnamed.PickActivityDismissListener;
import unnamed.PickActivityResultCallback;
import unnamed.ProgressBarDialog;
import unnamed.TransferProgressListener;

public class PickActivity extends Activity {
    private static final String tag = PickActivity.class.getSimpleName();

    /**
     * The array is copied into an ArrayList because that type is Serializable and can travel as an
     * extra; onCreate reads it back with getSerializableExtra.
     */
    public static void launch(Activity context, MxFile[] fileList) {
            Intent intent = new Intent(context, PickActivity.class);
            ArrayList<MxFile> files = new ArrayList<MxFile>(Arrays.asList(fileList));
            intent.putExtra("files", files);
            context.startActivityForResult(intent, 4);
    }

    /**
     * Shows the could-not-open message for ex, with a dismiss listener bound to ctrl.
     */
    public static void showOpenError(PickActivity ctrl, Exception ex) {
        ErrorDialogs.createErrorDialog(ctrl, ex, ctrl.getString(R.string.error_could_not_open_file), new PickActivityDismissListener(ctrl));
    }

    private MxFile files[];
    public static MxFile[] getFiles(PickActivity ctrl) {
        return ctrl.files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = null;
        ArrayList<?> list = (ArrayList<?>) getIntent().getSerializableExtra("files");
        // A missing or empty list ends the activity before any history, widget or dialog work is
        // done.
        if (list == null || list.size() == 0) {
            AppLog.logErrorMessage("Must pass non-empty ArrayList<MxFile> in serializable extra files");
            finish();
            return;
        } else {
            // The zero-length array only fixes the element type; toArray allocates an array of the
            // list's size.
            MxFile sampleFiles[] = new MxFile[0];
            files = list.toArray(sampleFiles);
        }

        MxFile iterator[] = files;
        for (int index = 0; index < iterator.length; ++index) {
            MxFile file = iterator[index];
            ((MxApplication) getApplication()).getHistory().addRecentFile(file);
        }
        IoUtils.notifyHomeWidgets(this, (int[]) null);

        // Figure out the title
        String titleFormat = getString(R.string.dlg_title_opening_files);
        ProgressBarDialog progress = new ProgressBarDialog(this);
        progress.setTitle(titleFormat);
        ArrayList errors = new ArrayList<>();
        PickActivityResultCallback callback = new
            PickActivityResultCallback(this, errors, progress);
        TransferProgressListener listener = new TransferProgressListener(
            this,
            progress,
            R.string.dlg_title_opening_file_format,
            R.string.progress_format,
            R.string.error_could_not_open_file,
            R.string.progress_format_indeterminate,
            null);

        // Open all requested files
        progress.show();
        CancellableTask task;
        MxFile[] openList = files;
        int count = openList.length;
        for (int index = 0; index < count; ++index) {
            MxFile file = openList[index];
            task = ((MxApplication) getApplication()).getAppStore().openFile(file, callback, listener);
            // Each pass replaces the dialog's cancel listener, so after the loop, cancelling the
            // dialog reaches the task of the last file opened.
            progress.setOnCancelListener(new PickActivityCancelListener(this, task));
        }
    }

    @Override
    public boolean onSearchRequested() {
        // search is not supported
        return false;
    }
}
