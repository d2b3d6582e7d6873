package unnamed;

import android.widget.Toast;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * Pins the selected files whose MIME type counts as document-like. The result is a Boolean that is
 * true only if at least one file was pinned.
 */
public final class PinDocumentsTask extends AsyncTask {

    private MxFile[] files;
    private FileManagerActivity activity;

    public PinDocumentsTask(FileManagerActivity context, MxFile[] selectedFiles) {
        activity = context;
        files = selectedFiles;
    }

    @Override
    protected final Object doInBackground() {
        boolean pinned = false;

        // pin each selected file
        if (files != null && files.length > 0) {
            // A null or empty array skips both the pinning and the change notice. Once the array
            // is non-empty, the notice is sent even if no file qualified.
            for (int i = files.length - 1; i >= 0; i--) {
                final MxFile file = files[i];
                if (FileTypes.isDocumentLike(file.getMimeType())) {
                    // pin if document
                    IoUtils.addRecentDocument(activity.getBaseContext(), file);
                    pinned = true;
                }
            }
            // notify system that pinned files changed
            IoUtils.notifyHomeWidgets(activity, null);
        }
        return pinned;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the Boolean from doInBackground; the toast and change notice depend on it.
        super.onPostExecute((Boolean) result);
        // show toast if documents were pinned
        if ((Boolean) result) {
            IoUtils.notifyHomeWidgets(activity, null);
            ToastCompat.makeTextToast(activity.getBaseContext(), activity.getBaseContext().getString(ResourceIds.getId("documents_pinned")), Toast.LENGTH_SHORT).show();
        }
    }
}
