/*
 * Colour style that paints fills, text and inverted colours with one fixed highlight colour and
 * makes backgrounds transparent. getColor returns the separate text colour, which the inherited
 * applyColor and applyTranslucentColor use.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

public final class ColorStyle extends DefaultColorStyle {
    private int textColor;
    private int highlightColor;

    private ColorStyle(int textColor, int highlightColor) {
        this.textColor = textColor;
        this.highlightColor = highlightColor;
    }

    /**
     * The byte argument is ignored; both colours go to the private constructor.
     */
    public ColorStyle(int textColor, int highlightColor, byte unused) {
        this(textColor, highlightColor);
    }

    @Override
    public final int getColor() {
        return this.textColor;
    }

    @Override
    public final void applyFill(Paint paint) {
        int color = this.highlightColor;
        int currentColor = paint.getColor();
        // A paint that is not fully opaque keeps its alpha. With a current alpha of 128 and a
        // highlight of 0xFF00FF00, the paint becomes 0x8000FF00.
        if (Color.alpha(currentColor) != 255) {
            color = Color.argb(Color.alpha(currentColor), Color.red(color), Color.green(color), Color.blue(color));
        }
        paint.setColor(color);
    }

    @Override
    public final void applyInvertedColor(Paint paint, int hyperlinkColor) {
        // The passed colour is ignored; only the highlight colour is used.
        paint.setColor(this.highlightColor);
    }

    @Override
    public final void applyTextStyle(TextPaint textPaint, BulletSpan bulletSpan, float alpha) {
        super.applyTextStyle(textPaint, bulletSpan, alpha);
        // A bgColor of 0 removes any background the superclass style may have set, so only the
        // highlight colour shows.
        textPaint.bgColor = 0;
        textPaint.setColor(this.highlightColor);
    }

    @Override
    public final void applyStyleForItem(TextPaint tp, Object unusedSpan, RunAttributes ra, StyleArgs sa) {
        super.applyStyleForItem(tp, unusedSpan, ra, sa);
        tp.bgColor = 0;
        tp.setColor(this.highlightColor);
    }

    @Override
    public final void applyTextColor(Paint paint) {
        paint.setColor(this.highlightColor);
    }

    @Override
    public final void applyBackground(Paint paint, int sourceColor) {
        // Always transparent 0, whatever sourceColor is.
        paint.setColor(0);
    }
}
