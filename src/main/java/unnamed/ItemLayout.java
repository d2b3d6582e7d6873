package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The layout of one block of a Word document on the page: a paragraph (ParagraphLayout) or a
 * table (TableLayout2). It is measured for a width and zoom, drawn between two segment bounds
 * (null for the block's own start and end), and invalidated when its content changes.
 */
public abstract class ItemLayout {

    /** The height measured last, in pixels at the measured zoom. */
    protected float height;

    /** The id of the paragraph (or block) laid out, the key of its spell-check results. */
    public int blockId;

    /** The index of the paragraph style chosen for this block, -1 for none. */
    protected int styleIndex = -1;

    /** The height measured last. */
    public abstract float getHeight();

    /** Lays the block out for the given width and zoom; returns the resulting height. */
    public abstract float measure(int width, boolean unlimitedWidth, float zoom);

    /** Draws the part of the block between start and end at (x, y); returns the height drawn. */
    public abstract float draw(Canvas canvas, float x, float y, Paint paint, DefaultColorStyle highlight, Segment start, Segment end);

    /** Collects the image spans of the part between start and end into the target; returns its height. */
    public abstract float collectImageSpans(FloatingShapeCollector target, Segment start, Segment end);

    /** The width of the selection highlight between start and end. */
    public abstract float getSelectionWidth(Segment start, Segment end);

    /** The number of characters (or cells) the block holds. */
    public abstract int getCharCount();

    /** Marks the layout out of date, so the next measure lays it out again. */
    public abstract void invalidate();

    /**
     * The vertical offset of the position end inside the block: the whole height for the block's
     * own end, 0 for its start. A paragraph gives the offset of the line the position is on.
     */
    public float getPositionOffset(Segment end) {
        return end == null ? getHeight() : 0;
    }
}
