package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * A rendered bitmap kept with the bounds it was rendered for, so that a later request of another
 * size can be told apart.
 */
public final class BitmapWithBounds extends BitmapDrawable {

    private final RectF bounds;

    public BitmapWithBounds(Bitmap bitmap, RectF bounds) {
        super(bitmap);
        this.bounds = new RectF(bounds);
    }

    public static RectF boundsOf(BitmapWithBounds bitmap) {
        return bitmap.bounds;
    }
}
