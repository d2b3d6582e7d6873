/*
 * Receives the outcome of each file copy started by the pick screen and collects the copied files'
 * URIs until every requested file is in, then returns them to the caller. On error it closes the
 * progress dialog and sets a cancelled result; a cancellation just ends the screen, while other
 * errors are logged and shown.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.lormelio.mx.PickActivity;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public final class PickActivityResultCallback implements ResultCallback2 {
    private PickActivity activity;
    /**
     * URI strings gathered so far, shared by every callback of one pick; its size is compared with
     * the number of requested files.
     */
    private ArrayList files;
    private ProgressBarDialog dialog;

    public PickActivityResultCallback(PickActivity activity, ArrayList files, ProgressBarDialog dialog) {
        this.activity = activity;
        this.files = files;
        this.dialog = dialog;
    }

    @Override
    public final void onError2(Exception ex) {
        this.dialog.dismiss();
        this.activity.setResult(0);
        if (ex instanceof CancellationException) {
            this.activity.finish();
        } else {
            AppLog.logException("Error opening file", ex);
            PickActivity.showOpenError(this.activity, ex);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        FileCopyRequest request = (FileCopyRequest) result;
        Uri uri = request.target.getUri();
        // ArrayList.add always returns true, so the result is sent only when the list size equals
        // the requested count, e.g. on the third success of three files; earlier successes just
        // record the URI and leave the dialog up.
        if (this.files.add(uri.toString()) && PickActivity.getFiles(this.activity).length == this.files.size()) {
            Intent retData = new Intent();
            retData.putExtra("output", (String[]) this.files.toArray(new String[this.files.size()]));
            // The intent's data is the file that completed last, with its MIME type lower-cased.
            retData.setDataAndType(uri, request.target.getMimeType().toLowerCase());
            retData.putExtra("read-only", request.target.hasPermission("no_write"));
            retData.putExtra("com.lormelio.mx.saveToUri", request.uri);
            if (request.name != null) {
                retData.putExtra("com.lormelio.mx.saveToFolderName", request.name);
            }
            this.dialog.dismiss();
            // -1 is RESULT_OK.
            this.activity.setResult(-1, retData);
            this.activity.finish();
        }
    }
}
