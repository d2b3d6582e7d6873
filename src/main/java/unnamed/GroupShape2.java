/*
 * A top-level shape that holds a list of children and its own bounds. The bounds start at 0,0 to
 * 1023,255 until setBounds replaces all four at once, with no check that left is at most right or
 * that top is at most bottom. Its alignment, rotation and flip answers are constants and are never
 * read from the anchor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GroupShape2 extends Shape implements HasChildren {
    /**
     * A raw list, so any object can be added; getChildren returns this same list, and changes made
     * through it alter the group.
     */
    private List children;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public GroupShape2(ShapeAnchor anchor) {
        // Passes a null parent, so Shape.setAnchor will reject a ChildAnchor for this group.
        super(null, anchor);
        this.children = new ArrayList();
        this.left = 0;
        this.top = 0;
        this.right = 1023;
        this.bottom = 255;
    }

	@Override
	public final int getShapeType() {
		// Reports shape type 0, unlike PositionedShape, which starts at 1, and TextShape, which
		// uses 6.
		return 0;
	}
 
    @Override
    public final List getChildren() {
        return children;
    }
	
	public final void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
	}
    
    @Override
    public final short getVAlign() {
        return 1;
    }
    
    @Override
    public final short getTextRotation() {
        return 2;
    }
    
    public final int getLeft() {
        return left;
    }

    public final int getTop() {
        return top;
    }
    
    public final int getRight() {
        return right;
    }
    
    public final int getBottom() {
        return bottom;
    }

    @Override
    public final boolean isFlipH() {
        // Overrides Shape's flip checks, so the anchor's flip flags are never consulted.
        return false;
    }

    @Override
    public final boolean isFlipV() {
        return false;
    }
}
