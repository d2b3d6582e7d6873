/*
 * Loads the action's image file and, when the file has content, applies it, refreshes the slide
 * and marks the action finished. A missing or empty file reports length 0, so nothing happens and
 * notifyFinished is not called. Any Throwable is logged and shown as an insert_image_error toast.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ImageChangeAction;

import java.io.File;

public final class ImageChangeLoadTask implements Runnable {
    private ImageChangeAction action;

    public ImageChangeLoadTask(final ImageChangeAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            final File file = new File(ImageChangeAction.getFileName(this.action));
            if (file.length() > 0L) {
                ImageChangeAction.loadImage(this.action, file);
                ImageChangeAction.refreshSlide(this.action);
                this.action.notifyFinished();
            }
        } catch (final Throwable t) {
            AppLog.logException("Failed to get image", t);
            ToastCompat.makeText(this.action.host.getQuickpoint(), ResourceIds.getResourceId("insert_image_error"), 1).show();
        }
    }
}
