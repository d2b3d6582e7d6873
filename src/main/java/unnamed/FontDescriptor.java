package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The vertical metrics of a font (ascent, descent and line gap) measured at a reference size, so
 * that their ratios can scale a caret or line to any font size. The font is named as
 * IoUtils.appendStyleSuffix names it: a family followed by ",b" for bold and ",i" for italic.
 */
final class FontDescriptor {
    /** The size the metrics are measured at. */
    private static final float REFERENCE_SIZE = 1000.0F;

    final int ascent;
    final int descent;
    final int lineGap;

    private FontDescriptor(int ascent, int descent, int lineGap) {
        this.ascent = ascent;
        this.descent = descent;
        this.lineGap = lineGap;
    }

    /** The metrics of the named font, or null when no name is given. */
    static FontDescriptor forName(String name) {
        if (name == null) {
            return null;
        }
        String family = name;
        int style = Typeface.NORMAL;
        if (family.endsWith(",i")) {
            style |= Typeface.ITALIC;
            family = family.substring(0, family.length() - 2);
        }
        if (family.endsWith(",b")) {
            style |= Typeface.BOLD;
            family = family.substring(0, family.length() - 2);
        }
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(family, style));
        paint.setTextSize(REFERENCE_SIZE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return new FontDescriptor(Math.round(-metrics.ascent), Math.round(metrics.descent), Math.round(metrics.leading));
    }
}
