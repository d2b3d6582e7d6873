package unnamed;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.Tab;

import com.qo.android.spans.QOAlignmentSpan;

/**
 * How a paragraph is laid out: its alignment, line spacing, indents (left, right, first line,
 * hanging, in twips), list bullet, tab stops, and whether line breaks must fall strictly at
 * break opportunities. QWDrawUtils builds one per paragraph and keeps it with the paragraph's
 * properties until they change.
 */
public final class LayoutParams {
    public QOAlignmentSpan alignment;
    public ScaledItem lineSpacing;
    public int[] indents;
    public BulletSpan bullet;
    public ArrayList<Tab> tabs;
    /** Bullets are drawn round (not as the font's glyph). */
    public boolean flag;
    /** Set once the parameters are complete and may be used for layout. */
    public boolean enabled;
    /** Lines break only at break opportunities, never inside a word. */
    public boolean strictBreaks;

    public LayoutParams() {
    }

    public LayoutParams(QOAlignmentSpan alignment, ScaledItem lineSpacing, int[] indents) {
        this.alignment = alignment;
        this.lineSpacing = lineSpacing;
        this.indents = indents;
    }

    /** The left indent in pixels at the given zoom; indents hold twips, left first. */
    public float getLeftIndent(float zoom) {
        return indents != null && indents.length > 0 ? indents[0] / 20.0F * zoom : 0;
    }

    /** The right indent in pixels at the given zoom. */
    public float getRightIndent(float zoom) {
        return indents != null && indents.length > 1 ? indents[1] / 20.0F * zoom : 0;
    }
}
