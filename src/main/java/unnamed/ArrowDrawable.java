package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

/**
 * To show arrow of tooltip.
 */
public final class ArrowDrawable extends Drawable {
    private ToolboxPopup popup;
    private boolean pointsUp;
    private int arrowWidth;
    private int arrowHeight;
    private int color;
    private Path path;
    private Paint paint;

    /**
     * Constructs popup arrow drawable.
     *
     * @param value  an {@link ToolboxPopup} instance
     * @param points a flag of arrow direction
     * @param width  a width
     * @param height a height
     * @param colour a fill colour
     */
    public ArrowDrawable(ToolboxPopup value, boolean points, int width, int height, int colour) {
        super();
        this.popup = value;
        this.pointsUp = points;
        this.arrowWidth = width;
        this.arrowHeight = height;
        this.color = colour;
        this.path = new Path();
        this.paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        paint.setColor(color);
        // With width 20 and height 10, an up arrow has its apex at (10,0) and its base from (0,10)
        // to (20,10). A down arrow is the same triangle flipped.
        path.reset();
        if (pointsUp) {
            path.moveTo(arrowWidth / 2, 0);
            path.lineTo(arrowWidth, arrowHeight);
            path.lineTo(0, arrowHeight);
            path.close();
        } else {
            path.moveTo(0, 0);
            path.lineTo(arrowWidth, 0);
            path.lineTo(arrowWidth / 2, arrowHeight);
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public final int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    /**
     * Alpha and colour filters are ignored, so the fill is always color.
     */
    @Override
    public final void setAlpha(int value) { }

    @Override
    public final void setColorFilter(ColorFilter cf) { }
}
