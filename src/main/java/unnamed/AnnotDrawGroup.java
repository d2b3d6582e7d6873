package unnamed;

import java.util.Vector;

/**
 * A group of drawing elements drawn together, in order.
 */
public class AnnotDrawGroup extends AnnotDrawElement {
    public final Vector<AnnotDrawElement> children = new Vector<AnnotDrawElement>();

    @Override
    public void draw(PageDrawer drawer) {
        for (AnnotDrawElement child : children) {
            child.draw(drawer);
        }
    }
}
