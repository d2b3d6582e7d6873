package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A decoded (possibly down-sampled) image together with the size of the original image, so that
 * the cache can tell a full-size decode from a reduced one.
 */
public final class BitmapHolder extends BitmapDrawable {

    private final int originalWidth;
    private final int originalHeight;

    public BitmapHolder(Bitmap bitmap, int originalWidth, int originalHeight) {
        super(bitmap);
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }

    public static int originalWidth(BitmapHolder holder) {
        return holder.originalWidth;
    }

    public static int originalHeight(BitmapHolder holder) {
        return holder.originalHeight;
    }
}
