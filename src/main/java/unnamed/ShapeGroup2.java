package unnamed;

import java.util.Vector;

/**
 * The shape items (images, filled areas) of a content block.
 */
public final class ShapeGroup2 {
    public final Vector<ShapeItem2> items = new Vector<ShapeItem2>();
}
