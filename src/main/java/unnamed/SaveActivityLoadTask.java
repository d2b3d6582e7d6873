/*
 * Saves one source URI to the engine's destination in two phases. The constructor, on the calling
 * thread, resolves the display name, builds the controller's progress dialog and shows a spinner
 * while the background step reads the file size. onPostExecute then swaps the spinner for the
 * progress dialog, opens the source stream and asks the engine to create the file, sending
 * progress and the result to the controller's callback. The returned transfer is tied to the
 * dialog's cancel.
 */
package unnamed;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.SaveActivity;
import com.lormelio.mx.engine.FileInfo;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class SaveActivityLoadTask extends AsyncTask<Void, Void, Object> {
    final SaveActivityController controller;
    private boolean overwrite;
    private final String fileName;
    private final Uri uri;
    private ProgressDialog progressDialog;

    public SaveActivityLoadTask(SaveActivityController controller, Uri uri, boolean isReplaceConfirmed) {
        super();
        this.controller = controller;
        this.overwrite = isReplaceConfirmed;
        this.uri = uri;
        // The name is resolved first because the dialog title needs it.
        this.fileName = IoUtils.getDisplayName(this.controller.activity.getContentResolver(), this.uri);
        String dialogTitle = this.controller.activity.getString(R.string.dlg_saving_file_format, new Object[]{this.fileName});
        // Replaces the dialog from any previous file, so the callback dismisses the one for the
        // current file.
        this.controller.progressDialog = new ProgressBarDialog(this.controller.activity);
        this.controller.progressDialog.setTitle(dialogTitle);
        // Indeterminate and not cancellable, so this spinner cannot be dismissed during the size
        // lookup.
        this.progressDialog = ProgressDialog.show(this.controller.activity, null, this.controller.activity.getString(R.string.progress_message_save_getting_file_info), true, false);
    }

    @Override
    protected final Object doInBackground() {
        return Long.valueOf(IoUtils.getFileSize(this.controller.activity.getContentResolver(), this.uri));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Long fileSize = (Long) result;
        this.progressDialog.dismiss();
        this.controller.progressDialog.show();
        // The size is stored as the job id; the callback updates history only when it is non-zero.
        SaveActivity.setJobId(this.controller.activity, fileSize.longValue());
        InputStream dataStream = null;
        try {
            dataStream = this.controller.activity.getContentResolver().openInputStream(this.uri);
        } catch (FileNotFoundException e) {
            this.controller.callback.onError2(e);
            return;
        }
        // overwrite carries the replace confirmation for this file; the MIME type is derived from
        // the resolver, the URI and the file name.
        CancellableTask transfer = SaveActivity.getEngine(this.controller.activity).createFile(SaveActivity.getDestination(this.controller.activity), new FileInfo(this.fileName, IoUtils.getMimeType(this.controller.activity.getContentResolver(), this.uri, this.fileName), null, fileSize), dataStream, this.overwrite, new TransferProgressListener(this.controller.activity, this.controller.progressDialog, R.string.dlg_saving_file_format, R.string.progress_format, R.string.error_save_could_not_save, null), this.controller.callback);
        // Installed only once the transfer exists so cancelling can stop it; the Cancel button
        // reaches it through cancel().
        this.controller.progressDialog.setOnCancelListener(new SaveCancelListener(this, transfer));
    }
}
