package unnamed;

/**
 * A scroll position in a flowing document: the index of the block at the top of the view and how
 * far (in pixels) the view is scrolled into that block.
 */
public final class ScrollPosition {
    public int blockIdx;
    public float blockOffset;

    public ScrollPosition() {
    }

    public ScrollPosition(int blockIdx, float blockOffset) {
        this.blockIdx = blockIdx;
        this.blockOffset = blockOffset;
    }
}
