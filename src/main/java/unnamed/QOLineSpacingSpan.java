package unnamed;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * The line spacing and the space before and after a slide paragraph. Each value is either in
 * hundredths of a point or, once marked as percent, in tenths of the line height (10 is one
 * line). The space before goes above the paragraph's first line, the space after below its last.
 */
public class QOLineSpacingSpan implements LineHeightSpan {

    private final int spaceBefore;
    private final int spaceAfter;
    private final int lineSpacing;
    private boolean lineSpacingPercent;
    private boolean spaceBeforePercent;
    private boolean spaceAfterPercent;

    public QOLineSpacingSpan(int spaceBefore, int spaceAfter, int lineSpacing) {
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
        this.lineSpacing = lineSpacing;
    }

    public void setLineSpacingPercent() {
        lineSpacingPercent = true;
    }

    public void setSpaceBeforePercent() {
        spaceBeforePercent = true;
    }

    public void setSpaceAfterPercent() {
        spaceAfterPercent = true;
    }

    public int getSpaceBefore() {
        return spaceBefore;
    }

    public int getSpaceAfter() {
        return spaceAfter;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public boolean isLineSpacingPercent() {
        return lineSpacingPercent;
    }

    public boolean isSpaceBeforePercent() {
        return spaceBeforePercent;
    }

    public boolean isSpaceAfterPercent() {
        return spaceAfterPercent;
    }

    /** A spacing value in pixels for a line of the given height. */
    private static int toPixels(int value, boolean percent, int lineHeight) {
        return percent ? Math.round(lineHeight * value / 10f) : Math.round(value / 100f);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
            Paint.FontMetricsInt fm) {
        int height = fm.descent - fm.ascent;
        int spaced = toPixels(lineSpacing, lineSpacingPercent, height);
        if (spaced > 0 && spaced != height) {
            int extra = spaced - height;
            fm.descent += extra;
            fm.bottom += extra;
        }
        int spanStart = start;
        int spanEnd = end;
        if (text instanceof Spanned) {
            spanStart = ((Spanned) text).getSpanStart(this);
            spanEnd = ((Spanned) text).getSpanEnd(this);
        }
        if (start == spanStart) {
            int before = toPixels(spaceBefore, spaceBeforePercent, height);
            fm.ascent -= before;
            fm.top -= before;
        }
        if (end >= spanEnd) {
            int after = toPixels(spaceAfter, spaceAfterPercent, height);
            fm.descent += after;
            fm.bottom += after;
        }
    }
}
