package unnamed;

import android.graphics.Paint;

/**
 * The line height and paragraph spacing of a slide paragraph: line spacing (height) and the
 * space before (width) and after (offset) the paragraph, each either a percentage of the text
 * height or a size in points, as the flags say (bold: line spacing in percent, italic: space
 * before in percent, underline: space after in percent). The strikethrough and hidden flags leave
 * out the space before and the space after.
 */
public final class DefaultParagraphStyle extends ScaledItem {

    public DefaultParagraphStyle(float spaceBefore, float spaceAfter, float lineSpacing) {
        super(spaceBefore, spaceAfter, lineSpacing);
        this.scale = 1.0f;
    }

    private static float size(float value, boolean percent, float textHeight, float scale) {
        return percent ? textHeight * value / 100f : value * scale;
    }

    @Override
    public void layoutText(CharSequence text, int startIdx, int endIdx, Paint.FontMetrics metrics, float letterSpacing) {
        final float textHeight = metrics.descent - metrics.ascent;
        float lineHeight = size(height, bold, textHeight, scale);
        if (lineHeight <= 0f) {
            lineHeight = textHeight;
        }
        float ascent = metrics.ascent - (lineHeight - textHeight);
        float descent = metrics.descent;
        if (startIdx == 0 && !strikethrough) {
            ascent -= size(width, italic, textHeight, scale);
        }
        boolean lastLine = text == null || endIdx >= text.length();
        if (lastLine && !hidden) {
            descent += size(offset, underline, textHeight, scale);
        }
        metrics.ascent = ascent;
        metrics.top = Math.min(metrics.top, ascent);
        metrics.descent = descent;
        metrics.bottom = Math.max(metrics.bottom, descent);
    }
}
