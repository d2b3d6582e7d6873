package unnamed;

/**
 * One child of an animation timeline node: the child node and the id of the shape whose click
 * starts it (0 when it is not started by a click on a shape).
 */
public final class ShapeEntry {

    public final AnimationTimeline child;
    public final int triggerId;

    public ShapeEntry(AnimationTimeline child, int triggerId) {
        this.child = child;
        this.triggerId = triggerId;
    }
}
