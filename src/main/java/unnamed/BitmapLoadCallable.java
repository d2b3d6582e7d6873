/*
 * Background job that produces an icon for a URI. It first posts the default icon of the URI's
 * file system, requested with the flag false, onto the image view, then returns the supplied file
 * system's default icon, requested with the flag true, as the call result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.engine.FileSystem;

import java.util.concurrent.Callable;

final class BitmapLoadCallable implements Callable {
    BitmapLoadCallable(FileSystemManager loader2, Uri uri2, RequestImageView imageView2, FileSystem fileSystem2) {
        this.loader = loader2;
        this.uri = uri2;
        this.imageView = imageView2;
        this.fileSystem = fileSystem2;
    }

    private FileSystemManager loader;
    private Uri uri;
    /**
     * Package-visible so BitmapSetRunnable can reach the view.
     */
    final RequestImageView imageView;
    private FileSystem fileSystem;

    /**
     * The first icon goes through post so that setImageBitmap runs on the view's thread. Any
     * failure while fetching it is swallowed, so the returned icon is still produced.
     */
    private Bitmap loadBitmap() {
        try {
            Bitmap defaultIcon = loader.getFileSystem(uri).getDefaultIcon(false);
            imageView.post(new BitmapSetRunnable(this, defaultIcon));
        } catch (Exception ignored) {
        }
        return fileSystem.getDefaultIcon(true);
    }

    @Override
    public final Object call() {
        return loadBitmap();
    }
}
