/*
 * Second step of SaveFileActivity's save: it opens the source stream off the main thread, then
 * hands it to the engine with the controller's callback and ties the transfer to the dialog's
 * cancel. When the activity can write, writeStream gets the destination, size, resolver and name;
 * otherwise writeFile gets a FileInfo that carries the conversion flag from the intent.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.SaveFileActivity;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class SaveFileStreamTask extends AsyncTask<Void, Void, Object> {
    final SaveFileInfoTask task;
    private Long size;

    SaveFileStreamTask(SaveFileInfoTask task, Long size) {
        super();
        this.task = task;
        this.size = size;
    }

    // returns the opened stream, or the exception if the source could not be opened
    private Object openStream() {
        Object result;
        try {
            result = this.task.controller.activity.getContentResolver().openInputStream(SaveFileActivity.getSourceUri(this.task.controller.activity));
        } catch (FileNotFoundException e) {
            // The exception is returned, not thrown, so onPostExecute on the main thread can route
            // it to the callback.
            result = e;
        }
        return result;
    }

    @Override
    protected final Object doInBackground() {
        return openStream();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Only a FileNotFoundException result counts as an error; anything else is the opened
        // stream.
        if (result instanceof FileNotFoundException) {
            this.task.controller.callback.onError2((FileNotFoundException) result);
            return;
        }
        InputStream dataStream = (InputStream) result;
        // Read from the intent with a default of false; only the writeFile branch passes it on.
        Boolean isNativeTransfer = Boolean.valueOf(this.task.controller.activity.getIntent().getBooleanExtra("com.lormelio.android.convertToGDrive", false));
        if (SaveFileActivity.canWrite(this.task.controller.activity)) {
            CancellableTask transfer = SaveFileActivity.getEngine(this.task.controller.activity).writeStream(SaveFileActivity.getDestinationUri(this.task.controller.activity), Long.valueOf(this.task.controller.savedSize), dataStream, this.task.controller.activity.getContentResolver(), this.task.controller.fileName, new TransferProgressListener(this.task.controller.activity, this.task.controller.progressDialog, R.string.dlg_saving_file_format, R.string.progress_format, R.string.error_save_could_not_save, null), this.task.controller.callback);
            // Each branch installs its own cancel listener holding the transfer it created,
            // replacing any earlier one.
            this.task.controller.progressDialog.setOnCancelListener(new WriteFileCancelListener(this, transfer));
            return;
        }
        CancellableTask transfer = SaveFileActivity.getEngine(this.task.controller.activity).writeFile(SaveFileActivity.getDestinationUri(this.task.controller.activity), dataStream, new FileInfo(this.task.controller.fileName, SaveFileActivity.getMimeType(this.task.controller.activity), null, this.size, isNativeTransfer), new TransferProgressListener(this.task.controller.activity, this.task.controller.progressDialog, R.string.dlg_saving_file_format, R.string.progress_format, R.string.error_save_could_not_save, null), this.task.controller.callback);
        this.task.controller.progressDialog.setOnCancelListener(new SaveFileCancelListener(this, transfer));
    }
}
