package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * Deletes one file by its URI. The change notice follows in onPostExecute, after doInBackground has finished.
 */
public final class DeleteFileTask extends AsyncTask {

    private MxFile file;
    private FileManagerActivity activity;

    public DeleteFileTask(FileManagerActivity context, MxFile fileToDelete) {
        activity = context;
        file = fileToDelete;
    }

    @Override
    protected final Object doInBackground() {
        // delete file
        IoUtils.deleteRecentDocument(activity.getBaseContext(), file.getUri());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // notify system that files changed
        IoUtils.notifyHomeWidgets(activity.getBaseContext(), null);
    }
}
