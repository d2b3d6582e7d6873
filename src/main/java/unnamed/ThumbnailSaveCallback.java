/*
 * Callback that saves each non-null thumbnail through the screen's processSaveThumbnail on the
 * calling thread. Null bitmaps are ignored, and an exception from the save is logged rather than
 * rethrown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ThumbnailSaveCallback implements ThumbnailCallback {
    private RenderScreen screen;

    public ThumbnailSaveCallback(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onThumbnail(Uri uri, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                this.screen.processSaveThumbnail(uri, bitmap);
            } catch (Exception e) {
                Log.e("PdfViewer", "exception calling processSaveThumbnail()", e);
            }
        }
    }
}
