package unnamed;

/**
 * Saved scroll state of a vertical freeze pane: its offsets and the last drag position.
 */
public final class VerticalFreezeState implements SelectionListener5 {
    final int xOffset;
    final int yOffset;
    final int lastPosition;

    VerticalFreezeState(int xOffset, int yOffset, int lastPosition) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.lastPosition = lastPosition;
    }
}
