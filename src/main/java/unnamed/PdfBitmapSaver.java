package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.qo.android.quickcommon.PdfActivity;

/**
 * Saves the bitmap as thumbnail of the document.
 */
public final class PdfBitmapSaver implements Runnable {
    /**
     * Host activity.
     */
    private PdfActivity activity;

    /**
     * Uri that points to the file
     */
    private Uri uri;

    /**
     * Thumbnail bitmap.
     */
    private Bitmap bitmap;

    /**
     * Constructor.
     * @param host Host activity
     * @param aUri file Uri
     * @param aBitmap thumbnail bitmap
     */
    public PdfBitmapSaver(final PdfActivity host,
                          final Uri aUri,
                          final Bitmap aBitmap) {
        this.activity = host;
        this.uri = aUri;
        this.bitmap = aBitmap;
    }

    /**
     * Runs the saving operation.
     */
    @Override
    public final void run() {
        // The bitmap and uri are passed unchanged, and the save runs on whatever thread executes
        // this runnable.
        ThumbnailHelper.saveThumbnail(uri, bitmap, activity);
    }
}
