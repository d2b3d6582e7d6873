/*
 * Reads the inserted image's file. Only a file with content is loaded, refreshed onto the slide
 * and followed by notifyFinished. A missing file has length 0, just like an empty one, and is
 * skipped without notifying. Any Throwable is logged and produces an insert_image_error toast
 * instead.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ImageInsertAction;

import java.io.File;

public final class ImageInsertLoadTask implements Runnable {
    private ImageInsertAction action;

    public ImageInsertLoadTask(final ImageInsertAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            final File file = new File(ImageInsertAction.getFileName(this.action));
            if (file.length() > 0L) {
                ImageInsertAction.loadImage(this.action, file);
                ImageInsertAction.refreshSlide(this.action);
                this.action.notifyFinished();
            }
        } catch (final Throwable t) {
            AppLog.logException("Failed to get image", t);
            ToastCompat.makeText(this.action.host.getQuickpoint(), ResourceIds.getResourceId("insert_image_error"), 1).show();
        }
    }
}
