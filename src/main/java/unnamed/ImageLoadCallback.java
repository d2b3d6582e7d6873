/*
 * Receives the outcome of an icon load. On success it caches the bitmap under its URI and posts it
 * to the image view; on failure it logs any error that is not a cancellation and detaches the
 * view's request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.RequestImageView;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

final class ImageLoadCallback implements ResultCallback2 {
    ImageLoadCallback(FileSystemManager loader2, HashMap cache2, Uri uri2, RequestImageView imageView2) {
        this.loader = loader2;
        this.cache = cache2;
        this.uri = uri2;
        this.imageView = imageView2;
    }

    private FileSystemManager loader;
    private HashMap cache;
    final RequestImageView imageView;
    private Uri uri;


    @Override
    public final void onError2(Exception error) {
        // CallableAsyncTask reports a cancellation as a CancellationException, so those are not
        // logged.
        if (!(error instanceof CancellationException)) {
            AppLog.logException("Error getting icon", error);
        }
        this.imageView.detachRequest();
    }

    @Override
    public final void onSuccess(Object res) {
        Bitmap bitmap = (Bitmap) res;
        // The cache is written on the calling thread, before the view is updated.
        cache.put(uri, bitmap);
        imageView.post(new ImageSetRunnable(this, bitmap));
    }


}
