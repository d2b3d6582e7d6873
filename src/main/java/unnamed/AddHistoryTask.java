package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;

public final class AddHistoryTask extends AsyncTask {

    private Uri uri;
    private FileManagerActivity activity;

    public AddHistoryTask(FileManagerActivity context, Uri currentUri) {
        activity = context;
        uri = currentUri;
    }

    /**
     * Save mode never changes the saved URIs. Special and recent-documents folders clear them; any
     * other folder saves the current path.
     */
    @Override
    protected final Object doInBackground() {

        // save active models
        if (!activity.isSpecialFolder() && !activity.isRecentDocsFolder() && !activity.isSaveMode()) {
            // Get current horizontal scroll view model path
            final ArrayList<Uri> uris = FileManagerActivity.getScrollView(activity).getSelectedUris();
            // if not home
            if (uri != null) {
                // Add last uri to the list 
                uris.add(uri);
            }
            // Home uri is empty
            else {
                uris.add(Uri.EMPTY);
            }
            // Save path of visible models
            activity.saveUris(uris);
        }
        // Special folder:
        // In save mode the saved uris are not cleared.
        else if (!activity.isSaveMode()) {
            // Clear the saved uris
            activity.saveUris(new ArrayList<Uri>());
        }
        return null;
    }
}
