package unnamed;

import java.util.Vector;

/**
 * The shape items (images, filled areas) of a content block.
 */
public final class PageShapeGroup {
    public final Vector<PageShapeItem> items = new Vector<PageShapeItem>();
}
