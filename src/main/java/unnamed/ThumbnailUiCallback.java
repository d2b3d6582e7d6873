/*
 * Callback that moves thumbnail saving onto the UI thread. Each non-null bitmap is wrapped in a
 * ThumbnailUiTask and posted with runOnUiThread; null bitmaps are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.qo.android.am.pdflib.app.RenderScreen;

public final class ThumbnailUiCallback implements ThumbnailCallback {
    final RenderScreen screen;

    public ThumbnailUiCallback(RenderScreen renderScreen) {
        this.screen = renderScreen;
    }

    @Override
    public final void onThumbnail(Uri uri, Bitmap bitmap) {
        if (bitmap != null) {
            this.screen.runOnUiThread(new ThumbnailUiTask(this, uri, bitmap));
        }
    }
}
