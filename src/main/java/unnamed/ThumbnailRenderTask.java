/*
 * Renders page 1 of the screen's current document as a thumbnail and passes it, with the Uri, to a
 * callback. run sizes the render so the page keeps its aspect ratio while covering the screen's
 * page rect, then crops the result to that rect. Any exception yields a null thumbnail. The
 * finally block clears the document state's enabled flag, when a state exists, before the callback
 * runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.render.XYRect;

public final class ThumbnailRenderTask implements Runnable {
    private Bitmap thumbnail;
    private ThumbnailCallback callback;
    private Uri uri;
    private RenderScreen screen;

    public ThumbnailRenderTask(RenderScreen renderScreen, Uri u, ThumbnailCallback thumbnailCallback) {
        this.screen = renderScreen;
        this.uri = u;
        this.thumbnail = null;
        this.callback = thumbnailCallback;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
            RenderScreen screen = this.screen;
            Rect rect = RenderScreen.getPageRect();
            int width = rect.width();
            int height = rect.height();
            RenderView renderView = RenderScreen.getRenderView(this.screen);
            RenderParams documentSession = renderView.getDocumentState();
            // Without a document state or page layout, bitmap stays null and the callback receives
            // null.
            if (!(documentSession == null || documentSession.pageLayout == null)) {
                PdfPageLayout pageRenderer = documentSession.pageLayout;
                XYRect pageRect = pageRenderer.getOrLayoutPageRect(1, true);
                // Page aspect ratio, width over height.
                float dx = (float) pageRect.width / pageRect.height;
                // When the page is relatively wider than the target, the height is kept and the
                // width grows; otherwise the width is kept and the height grows. Example: a
                // 300×400 target (ratio 0.75) and a 612×792 page (dx ≈ 0.773) render at 309×400.
                int renderWidth = (dx > (((float) width) / ((float) height))) ? (int) (((float) height) * dx) : width;
                int renderHeight = (dx > (((float) width) / ((float) height))) ? height : (int) (((float) width) / dx);

                BitmapRenderer bitmapRenderer = new BitmapRenderer(RenderScreen.getRenderView(this.screen).getDocumentState());
                // The page size is requested at 7200 by 7200, and the whole page becomes the
                // source rectangle for the render.
                PixelPageSize pageSize = bitmapRenderer.renderSession.getPageSize(1, 7200, 7200);
                Bitmap rendered = bitmapRenderer.renderBitmap(renderWidth, renderHeight, new Rect(0, 0, pageSize.width, pageSize.height));
                if (rendered != null) {
                    // Crops from the top-left corner to at most the target size, so a 309×400
                    // render loses its rightmost 9 columns.
                    bitmap = Bitmap.createBitmap(rendered, 0, 0, Math.min(width, rendered.getWidth()), Math.min(height, rendered.getHeight()));
                    // Falls back to the uncropped render if no cropped bitmap comes back.
                    if (bitmap == null) {
                        bitmap = rendered;
                    }
                } else {
                    // rendered is null on this branch, so the thumbnail ends up null.
                    bitmap = rendered;
                }
            }
            this.thumbnail = bitmap;
        } catch (Exception e) {
            Log.w("PdfViewer", "exception in createThumbnail(), setting result to null", e);
            this.thumbnail = null;
        } finally {
            RenderView renderView2 = RenderScreen.getRenderView(this.screen);
            RenderParams documentSession2 = renderView2.getDocumentState();
            // Reached after both success and an exception, so the enabled flag is cleared on
            // either path.
            if (documentSession2 != null) {
                documentSession2.enabled = false;
            }
        }
        // Called even when the thumbnail is null, so callbacks must handle a null bitmap.
        if (this.callback != null) {
            this.callback.onThumbnail(this.uri, this.thumbnail);
        }
    }
}
