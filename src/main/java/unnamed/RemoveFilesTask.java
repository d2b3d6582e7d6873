/*
 * Background task that removes each selected file from the activity's recent files and from the
 * stored recent documents, then sends one change notice.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveFilesTask extends AsyncTask {

    private ArrayList list;
    private FileManagerActivity activity;

    public RemoveFilesTask(FileManagerActivity context, ArrayList selectedFiles) {
        activity = context;
        list = selectedFiles;
    }

    @Override
    protected final Object doInBackground() {

        // delete selected recent files
        Iterator iter = list.iterator();
        // Every element must be an MxFile, or the cast throws ClassCastException. An empty list
        // skips the loop.
        while (iter.hasNext()) {
            final MxFile file = (MxFile) iter.next();

            // remove recent file
            activity.getRecentFiles().removeFile(file.getUri());

            // delete file
            IoUtils.deleteRecentDocument(activity.getBaseContext(), file.getUri());
        }

        return null;

    }

    /**
     * The notice is sent once after the whole list is processed, not once per file, and it is sent
     * even when the list is empty.
     */
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // notify system that files were deleted
        IoUtils.notifyHomeWidgets(activity.getBaseContext(), null);

    }
}
