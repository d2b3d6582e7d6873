package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;

import com.lormelio.mx.engine.FileSystem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Finds, off the UI thread, the path from a file system's home folder down to a folder by asking
 * each folder for its parent; the callback gets the path root first, or the error.
 */
public final class UriListLoaderTask extends AsyncTask<Void, Void, Object> {
    private final UriListCallback callback;
    private final Uri uri;
    private final FileSystemManager fileSystems;
    private volatile boolean cancelled;

    public UriListLoaderTask(UriListCallback callback, Uri uri, FileSystemManager fileSystems) {
        this.callback = callback;
        this.uri = uri;
        this.fileSystems = fileSystems;
    }

    /** The result is dropped; the callback hears nothing more. */
    public void cancelLoading() {
        this.cancelled = true;
        cancel();
    }

    @Override
    protected Object doInBackground() {
        ArrayList<Uri> path = new ArrayList<Uri>();
        try {
            FileSystem fileSystem = this.fileSystems.getFileSystem(this.uri);
            Uri current = this.uri;
            while (current != null && !this.cancelled) {
                path.add(current);
                if (fileSystem == null || IoUtils.isSameDocument(current, fileSystem.getHomeUri())) {
                    break;
                }
                current = fileSystem.getParentUri(current);
            }
        } catch (Exception e) {
            return e;
        }
        Collections.reverse(path);
        return path;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        if (this.cancelled) {
            return;
        }
        if (result instanceof Exception) {
            this.callback.onError((Exception) result, this.uri);
        } else {
            ArrayList<Uri> path = (ArrayList<Uri>) result;
            this.callback.onUrisReady(path, path.isEmpty() ? null : path.get(0));
        }
    }
}
