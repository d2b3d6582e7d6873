/*
 * Holds the shared state of a multi-file save on SaveActivity: the overwrite flag, the current
 * progress dialog and one result callback reused for every file. startSave runs a load task for
 * one source, and the callback or error listener starts the next one.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.SaveActivity;

public final class SaveActivityController {
    final SaveActivity activity;
    boolean replaceConfirmed;
    ProgressBarDialog progressDialog;
    ResultCallback2<Uri> callback;

    public SaveActivityController(SaveActivity activity) {
        this.activity = activity;
        this.replaceConfirmed = false;
        this.callback = new SaveActivityCallback(this, this.activity);
    }

    public final void startSave(Uri sourceUri, boolean replaceConfirmed) {
        new SaveActivityLoadTask(this, sourceUri, replaceConfirmed).execute(new Void[0]);
    }
}
