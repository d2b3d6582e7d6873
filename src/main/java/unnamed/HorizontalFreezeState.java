package unnamed;

/**
 * Saved scroll state of a horizontal freeze pane: its offsets and the last drag position.
 */
public final class HorizontalFreezeState implements SelectionListener5 {
    final int xOffset;
    final int yOffset;
    final int lastPosition;

    HorizontalFreezeState(int xOffset, int yOffset, int lastPosition) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.lastPosition = lastPosition;
    }
}
