/*
 * Posted by ThumbnailUiCallback to run on the UI thread. It saves the bitmap through the parent's
 * screen, logging any exception, and then calls RenderScreen.onMdvStateChanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.qo.android.am.pdflib.app.RenderScreen;

final class ThumbnailUiTask implements Runnable {
    private ThumbnailUiCallback parent;
    private Uri uri;
    private Bitmap bitmap;

    ThumbnailUiTask(ThumbnailUiCallback parent, Uri uri, Bitmap bitmap) {
        this.parent = parent;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        try {
            this.parent.screen.processSaveThumbnail(uri, bitmap);
        } catch (Exception e) {
            Log.e("PdfViewer", "exception calling processSaveThumbnail()", e);
        }
        // Sits outside the try, so the state change is reported even when saving fails.
        RenderScreen.onMdvStateChanged(parent.screen);
    }
}
