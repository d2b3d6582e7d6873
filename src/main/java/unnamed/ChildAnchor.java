package unnamed;

/**
 * The anchor of a shape inside a group: its edges in the group's coordinate space.
 */
public class ChildAnchor extends ShapeAnchor {

    public ChildAnchor() {
    }

    public ChildAnchor(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
