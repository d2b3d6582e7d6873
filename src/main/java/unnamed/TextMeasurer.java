package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measures label text for the chart renderers.
 */
public final class TextMeasurer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Width in pixels of the text drawn at the given text size, rounded up.
     */
    public synchronized int measure(String text, float textSize) {
        if (text == null) {
            return 0;
        }
        paint.setTextSize(textSize);
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Height in pixels of the text's bounds drawn with the given paint.
     */
    public static float measureHeight(Paint paint, String text) {
        if (text == null) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
