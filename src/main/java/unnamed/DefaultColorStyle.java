/*
 * Base colour style, with a shared DEFAULT instance: white as the style colour, opaque black for
 * text, and paint helpers that subclasses such as ColorStyle override.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

public class DefaultColorStyle extends TextPaintStyle {
    public static final DefaultColorStyle DEFAULT = new DefaultColorStyle();

    protected int getColor() {
        return Color.WHITE;
    }

    public void applyFill(Paint paint) {
    }

    public void applyInvertedColor(Paint paint, int autoColor) {
        // 0 and white both give opaque black. Any other colour has each RGB channel inverted with
        // alpha forced to 255, so rgb(255,0,0) becomes rgb(0,255,255).
        if (autoColor == 0 || autoColor == Color.WHITE) {
            paint.setColor(-16777216);
        } else {
            paint.setColor(Color.rgb(255 - Color.red(autoColor), 255 - Color.green(autoColor), 255 - Color.blue(autoColor)));
        }
    }

    public void applyTextColor(Paint paint) {
        paint.setColor(-16777216);
    }

    public void applyBackground(Paint paint, int sourceColor) {
        // White becomes transparent 0; other colours are used as given.
        if (sourceColor == Color.WHITE) {
            paint.setColor(0);
        } else {
            paint.setColor(sourceColor);
        }
    }

    public static void applyDimPaint(Paint paint) {
        // Alpha 125 near-black, a roughly half-transparent dimming layer.
        paint.setARGB(125, 10, 10, 10);
    }

    public final void applyColor(Paint paint) {
        paint.setColor(getColor());
    }

    public final void applyTranslucentColor(Paint paint) {
        int color = getColor();
        // Keeps the style colour's RGB at alpha 127, about half transparent.
        paint.setARGB(127, Color.red(color), Color.green(color), Color.blue(color));
    }
}
