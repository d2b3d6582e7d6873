package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;

/**
 * Provides an iterator over all frames in the ShapeTree.
 * 
 */
public final class ShapeTreeIterator implements Iterator {

    /**
     * The root of the shape tree data
     * <p>
     * This is the parent of the first level of nodes.
     */
    private ShapeTree rootTree;

    /**
     * The current destination parent
     */
    private AbstractShapeGroup currentGroup;

    /**
     * The next shape that will be returned when next is called
     */
    private Frame nextFrame;

    /**
     * The next drawable in the current parent
     */
    private int index;

    /**
     * The root itself is returned first, because nextFrame starts as the tree.
     */
    public ShapeTreeIterator(ShapeTree tree) {
        this.rootTree = tree;
        this.currentGroup = tree;
        this.nextFrame = tree;
    }

    /**
     * This acts only when nextFrame is null, so repeated hasNext calls do not skip frames.
     */
    private void advance() {
        if (nextFrame == null) {
            if (index < currentGroup.getFrames().size()) {
                Frame drawable = currentGroup.getFrames().get(index);
                // The walk is pre-order: a group is returned before its children, which then start
                // at index 0.
                if (drawable instanceof AbstractShapeGroup) {
                    // we found a shape group, dive into it
                    currentGroup = (AbstractShapeGroup) drawable;
                    // NOTE: set the current index to -1 to pick up the current group
                    index = -1;
                }

                // A negative index occurs only right after entering a group.
                if (index < 0) {
                    // this is a group we just entered, we have not yet returned it
                    nextFrame = (Frame) currentGroup;
                } else if (index < currentGroup.getFrames().size()) {
                    nextFrame = currentGroup.getFrames().get(index);
                } else {
                    nextFrame = null;
                }
                // increment
                index++;
            } else {
                // the current group is exhausted... surface above if possible
                AbstractShapeGroup parent = currentGroup.getShapeGroup();
                // At the top, the parent is null and nextFrame stays null, which ends the
                // iteration.
                if (parent != null) {
                    // reset current index back to the parent and advance
                    // NOTE: group must exist as a child of the parent
                    index = parent.getFrames().indexOf(currentGroup);
                    index++;
                    currentGroup = parent;
                    advance();
                }
            }
        }
    }

    public boolean hasNext() {
        advance();
        return nextFrame != null;
    }

    public Object next() {
        advance();
        if (nextFrame == null) {
            throw new NoSuchElementException();
        } else {
            Frame drawable = nextFrame;
            // Clearing this lets the next hasNext or next call advance to a new frame.
            nextFrame = null;
            return drawable;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
