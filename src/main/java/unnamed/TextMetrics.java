/*
 * Widens ascent to the most negative value and descent to the largest value seen across each paint
 * passed to extendMetrics; both start at zero.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMetrics {
    public float descent;
    public float ascent;

    public final void extendMetrics(TextPaint paint) {
        float descent = paint.descent();
        float ascent = paint.ascent();

        this.ascent = Math.min(this.ascent, ascent);
        this.descent = Math.max(this.descent, descent);
    }
}
