package unnamed;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.Quickpoint;

/**
 * Decodes one image into the drawable cache on the loader thread; a newly cached one redraws the
 * current slide and the slides in view.
 */
public final class LoadDrawableTask implements Runnable {

    private final ImagePart imagePart;
    private final int width;
    private final int height;

    public LoadDrawableTask(ImagePart imagePart, int width, int height) {
        this.imagePart = imagePart;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (PointImageUtil.preload(imagePart, height, width)) {
            Quickpoint.getInstance().runOnUiThread(Quickpoint.getInstance()::refreshShownSlides);
        }
    }
}
