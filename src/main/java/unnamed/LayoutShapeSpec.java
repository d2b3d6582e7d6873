package unnamed;

import android.graphics.Rect;

/**
 * One placeholder shape of a slide layout, as a new slide made from the layout gets it: the
 * placeholder's type and index, its kind for the binary format, and its bounds (left, top,
 * right, bottom).
 */
public class LayoutShapeSpec {

    /** The placeholder index (idx) on the layout; 0 when the layout gives none. */
    public int index;

    /** The placeholder type (title, body, ...). */
    public String placeholderId;

    /** The kind of placeholder in the binary format (0 title, 5 and 6 the other kinds, else body). */
    public int type;

    /** The bounds of the shape. */
    public final Rect bounds = new Rect();
}
