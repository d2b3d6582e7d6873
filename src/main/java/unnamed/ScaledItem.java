/*
 * Abstract base for a measured item holding its width, height, offset, scale and text-style flags;
 * subclasses supply layoutText to measure a range of text.
 */
package unnamed;

import android.graphics.Paint;

public abstract class ScaledItem {
    private float baseline;
    protected float width;
    protected float height;
    private float spacing;
    protected float offset;
    protected float scale;
    protected boolean bold;
    protected boolean italic;
    protected boolean underline;
    protected boolean strikethrough;
    protected boolean hidden;

    /**
     * Starts at scale 1, with zero offset, spacing and baseline.
     */
    public ScaledItem(float width, float height) {
        this.width = width;
        this.offset = 0.0f;
        this.height = height;
        this.spacing = 0.0f;
        this.scale = 1.0f;
        this.baseline = 0.0f;
    }

    /**
     * Stores the baseline argument in offset, not in the baseline field, and starts scale at 0.01
     * instead of 1.
     */
    public ScaledItem(float width, float baseline, float height) {
        this.width = width;
        this.offset = baseline;
        this.height = height;
        this.spacing = 0.0f;
        this.scale = 0.01f;
    }

    public final void setScale(float f) {
        this.scale = f;
    }

    /**
     * Takes an int, so a fractional offset can only be set through the constructor.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public abstract void layoutText(CharSequence text, int startIdx, int endIdx, Paint.FontMetrics metrics, float letterSpacing);

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public final void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
