/*
 * Abstract base for items that expose an array of values and a label, and keep the slideshow model
 * they were created with.
 */
package unnamed;

import android.graphics.Paint;

public abstract class StyledPaintItem {
    public abstract Object[] getValues();
    public abstract String getLabel();
    private static Paint fillPaint = new Paint();
    private static Paint backgroundPaint;
    private static Paint strokePaint;
    private final SlideshowModel slideshow;

    static {
        // The three paints are static, so every item shares one set, configured once when the
        // class loads.
        fillPaint.setColor(-7829368);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(-1);
        backgroundPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setColor(-12303292);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public StyledPaintItem(SlideshowModel controller) {
        this.slideshow = controller;
    }
}
