package unnamed;

import android.graphics.Paint;

/**
 * A brush of a metafile drawing: sets up a paint to fill with the brush.
 */
public abstract class BaseBrush {

    /**
     * Prepares the paint for filling: color1 and color2 are the foreground and background
     * colours, fillMode the background mode of the drawing.
     */
    public abstract void applyToPaint(Paint paint, int color1, int fillMode, int color2);
}
