/*
 * Loads the saved URI list in the background. Afterwards it either shows the first file system or
 * browses back through the saved URIs.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

public final class RestoreSavedUrisTask extends AsyncTask {

    private FileManagerActivity activity;

    public RestoreSavedUrisTask(FileManagerActivity context) {
        activity = context;
    }

    @Override
    protected final Object doInBackground() {
        // loadSavedUris must return a non-null list, because onPostExecute calls size on it.
        return FileManagerActivity.loadSavedUris(activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final ArrayList savedUris = (ArrayList) result;
        super.onPostExecute(savedUris);

        // If there are not saved uris
        if (savedUris.size() == 0) {
            // An empty list, such as one stored by ClearHistoryTask, leads here.
            FileManagerActivity.resetToFirstFileSystem(activity);
        } else {
            // Restore previous saved state
            FileManagerActivity.browseUriList(activity, savedUris);
        }
    }
}
