/*
 * First step of SaveFileActivity's save. On the calling thread it reads the destination name,
 * fills in a missing MIME type, builds the titled progress dialog and shows a spinner. In the
 * background it reads the source size, then it shows the progress dialog, stores the size and
 * starts the stream task.
 */
package unnamed;

import android.app.ProgressDialog;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.SaveFileActivity;

final class SaveFileInfoTask extends AsyncTask<Void, Void, Object> {
    final SaveFileActivityController controller;
    private ProgressDialog progressDialog;

    public SaveFileInfoTask(SaveFileActivityController controller) {
        super();
        String dialogTitle;
        this.controller = controller;
        this.controller.fileName = this.controller.activity.getIntent().getStringExtra("com.lormelio.android.DestinationName");
        // A null or empty MIME type is replaced by one derived from the destination URI and name;
        // a supplied one is kept.
        if (SaveFileActivity.getMimeType(this.controller.activity) == null || SaveFileActivity.getMimeType(this.controller.activity).length() == 0) {
            SaveFileActivity.setMimeType(this.controller.activity, IoUtils.getMimeType(this.controller.activity.getContentResolver(), SaveFileActivity.getDestinationUri(this.controller.activity), this.controller.fileName));
        }
        dialogTitle = this.controller.activity.getString(R.string.dlg_saving_file_format, new Object[]{this.controller.fileName});
        this.controller.progressDialog = new ProgressBarDialog(this.controller.activity);
        this.controller.progressDialog.setTitle(dialogTitle);
        // Indeterminate and not cancellable, so the size lookup cannot be interrupted from this
        // spinner.
        this.progressDialog = ProgressDialog.show(this.controller.activity, null, this.controller.activity.getString(R.string.progress_message_save_getting_file_info), true, false);
    }

    @Override
    protected final Object doInBackground() {
        return Long.valueOf(IoUtils.getFileSize(this.controller.activity.getContentResolver(), SaveFileActivity.getSourceUri(this.controller.activity)));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long fileSize = (Long) result;
        this.progressDialog.dismiss();
        this.controller.progressDialog.show();
        // This becomes the size reported to history and returned to the caller.
        this.controller.savedSize = fileSize.longValue();
        new SaveFileStreamTask(this, fileSize).execute(new Void[0]);
    }
}
