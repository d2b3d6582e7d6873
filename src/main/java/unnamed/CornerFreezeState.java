package unnamed;

/**
 * Saved scroll state of a corner freeze pane: its offsets and the last drag position.
 */
public final class CornerFreezeState implements SelectionListener5 {
    final int xOffset;
    final int yOffset;
    final int lastX;
    final int lastY;

    CornerFreezeState(int xOffset, int yOffset, int lastX, int lastY) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.lastX = lastX;
        this.lastY = lastY;
    }
}
