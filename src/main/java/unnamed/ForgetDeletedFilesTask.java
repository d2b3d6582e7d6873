/*
 * Background task that removes each file in the list from the stored recent documents, then sends
 * one change notice.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ForgetDeletedFilesTask extends AsyncTask {

    private ArrayList list;
    private FileManagerActivity activity;

    public ForgetDeletedFilesTask(FileManagerActivity context, ArrayList selectedFiles) {
        activity = context;
        list = selectedFiles;
    }

    @Override
    protected final Object doInBackground() {
        // Every element must be an MxFile, or the cast throws ClassCastException. An empty list
        // does no work in the background step but still gets the notice.
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            final MxFile file = (MxFile) iter.next();

            // delete file
            IoUtils.deleteRecentDocument(activity.getBaseContext(), file.getUri());
        }

        return null;

    }

    /**
     * Unlike RemoveFilesTask, nothing is removed from the activity's own recent files; only the
     * stored documents change.
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // notify system that files were deleted
        IoUtils.notifyHomeWidgets(activity.getBaseContext(), null);
    }
}
