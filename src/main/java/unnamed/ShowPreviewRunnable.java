package unnamed;

import android.graphics.Bitmap;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Thumbnail task. Passes the preview image to the activity and, for
 * multi document intents, updates the multi document menu item.
 *
 */
public final class ShowPreviewRunnable implements Runnable {
    /**
     * host activity
     */
    final OfficeActivity activity;

    /**
     * preview image
     */
    private Bitmap bitmap;

    /**
     * the default constructor.
     *
     * @param host   host activity
     * @param aBitmap preview image
     */
    public ShowPreviewRunnable(final OfficeActivity host,
                             final Bitmap aBitmap) {
        this.activity = host;
        this.bitmap = aBitmap;
    }

    /**
     * when thread is started.
     */
    @Override
    public final void run() {
        // The thumbnail is saved on whatever thread runs this. Only the menu change is posted to
        // the UI thread.
        activity.saveThumbnail(bitmap);

        if (activity.isMultiDocumentIntent()) {
            // This happens only for multi-document intents.
            activity.runOnUiThread(new ShowMultiDocMenuRunnable(this));
        }
    }
}
