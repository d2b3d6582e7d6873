/*
 * Lets a for-each loop walk the frames of a ShapeTree, and each iterator() call starts a new
 * ShapeTreeIterator at the root.
 */
package unnamed;

import java.util.Iterator;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * Returns all frames in the ShapeTree.
 */
public final class ShapeTreeIterable implements Iterable<Frame> {

    private ShapeTree tree;

    private ShapeTreeIterable(ShapeTree tree) {
        this.tree = tree;
    }

    /**
     * The marker is ignored, and only the tree is kept.
     */
    public ShapeTreeIterable(ShapeTree tree, byte marker) {
        this(tree);
    }

    @Override
    public Iterator<Frame> iterator() {
        return new ShapeTreeIterator(tree);
    }
}
