/*
 * Background task that clears the saved browsing history by saving an empty URI list.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

public final class ClearHistoryTask extends AsyncTask {

    private FileManagerActivity activity;

    public ClearHistoryTask(FileManagerActivity context) {
        activity = context;
    }

    @Override
    protected final Object doInBackground() {
        // An empty list, not null, is passed, so readers of the saved URIs find zero entries.
        activity.saveUris(new ArrayList<Uri>());
        return null;
    }
}
