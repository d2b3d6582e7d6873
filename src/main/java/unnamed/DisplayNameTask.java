package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * Looks up, off the UI thread, the file name of a document opened from a mail attachment or other
 * content URI (the lookup may wait for the provider to fill its cursor).
 */
public class DisplayNameTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final Uri uri;

    public DisplayNameTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected String doInBackground(Void... params) {
        return IoUtils.getAttachmentFileName(context, uri);
    }
}
