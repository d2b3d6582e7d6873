package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The background of a {@link ToolboxPopup}: a rectangle of the popup's size with rounded corners,
 * filled with its background colour.
 */
public final class RoundDrawable extends Drawable {
    /** Corner radius in density-independent pixels. */
    private static final float CORNER_RADIUS_DP = 5f;

    private final float radius;
    private final RectF bounds;
    private final Paint paint;

    public RoundDrawable(ToolboxPopup popup, int width, int height, int colour) {
        super();
        this.radius = CORNER_RADIUS_DP * popup.getAnchor().getResources().getDisplayMetrics().density;
        this.bounds = new RectF(0, 0, width, height);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(colour);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public final int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public final void setAlpha(int value) { }

    @Override
    public final void setColorFilter(ColorFilter cf) { }
}
