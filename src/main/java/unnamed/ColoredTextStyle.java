/*
 * Text style that forces one fixed color onto the paint, overriding the color chosen by its parent
 * style.
 */
package unnamed;

import android.text.TextPaint;

public final class ColoredTextStyle extends ShaderTextStyle {
    private int color;

    public ColoredTextStyle(int color) {
        super();
        this.color = color;
    }

    @Override
    public final void applyTextStyle(TextPaint paint, BulletSpan span, float scale) {
        // Super runs first so the fixed color replaces the span color it set. With a shader, the
        // parent's gradient is rebuilt using this color instead.
        super.applyTextStyle(paint, span, scale);
        if(this.shader != null) {
            this.applyGradient(paint, this.color);
        }
        else {
            paint.setColor(this.color);
        }
    }

    @Override
    public final void applyStyleForItem(TextPaint paint, Object item, RunAttributes attributes, StyleArgs args) {
        super.applyStyleForItem(paint, item, attributes, args);
        if(this.shader != null) {
            this.applyGradient(paint, this.color);
        }
        else {
            paint.setColor(this.color);
        }
    }
}
