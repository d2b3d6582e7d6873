package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * The base of the text colour styles (the default, highlight and shader styles): sets up the paint
 * for a paragraph bullet and for a run of text from its attributes. Subclasses change colours.
 */
public class TextPaintStyle {

    /** Colour, size (half-points scaled to pixels), weight and font of a bullet. */
    public void applyTextStyle(TextPaint paint, BulletSpan span, float scale) {
        paint.setColor(span.getColor());
        paint.bgColor = BulletSpan.getBackgroundColor();
        paint.setUnderlineText(BulletSpan.isUnderline());
        paint.setTextSize((span.getTextSize() / 2f) * scale);
        paint.setFakeBoldText(span.isBold());
        if (span.getFontFamily() != null) {
            paint.setTypeface(Typeface.create(span.getFontFamily(), Typeface.NORMAL));
        }
    }

    /** Colour, highlight, size, font and decorations of a run, read through its attributes. */
    public void applyStyleForItem(TextPaint paint, Object item, RunAttributes attributes, StyleArgs args) {
        int color = attributes.getColor(item);
        // -1 is the automatic colour, drawn black.
        paint.setColor(color == -1 ? Color.BLACK : color);
        int background = attributes.getBackgroundColor(item);
        paint.bgColor = background == -1 ? 0 : background;
        paint.setTextSize(attributes.getFontSize(item) * args.scale);
        Typeface typeface = attributes.getTypeface(item);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setFakeBoldText(attributes.isBold(item) && (typeface == null || !typeface.isBold()));
        paint.setTextSkewX(attributes.isItalic(item) && (typeface == null || !typeface.isItalic()) ? -0.25f : 0f);
        paint.setUnderlineText(attributes.isUnderlined(item));
        paint.setStrikeThruText(attributes.isStrikethrough(item));
    }
}
