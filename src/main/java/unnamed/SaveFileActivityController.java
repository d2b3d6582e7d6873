/*
 * Shared state for saving one source on SaveFileActivity: the name, the saved size, the progress
 * dialog and the result callback. start() begins the chain of info task, stream task and engine
 * write.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.SaveFileActivity;

public final class SaveFileActivityController {
    String fileName;
    long savedSize;
    final SaveFileActivity activity;
    ProgressBarDialog progressDialog;
    ResultCallback2<Uri> callback;

    public SaveFileActivityController(SaveFileActivity activity) {
        this.activity = activity;
        this.callback = new SaveFileCallback(this, this.activity);
    }

    public final void start() {
        new SaveFileInfoTask(this).execute(new Void[0]);
    }
}
