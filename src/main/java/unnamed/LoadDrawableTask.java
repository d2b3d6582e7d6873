package unnamed;

import com.qo.android.quickpoint.PointImageUtil;

/**
 * Decodes one image into the drawable cache on the loader thread.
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
        PointImageUtil.preload(imagePart, height, width);
    }
}
