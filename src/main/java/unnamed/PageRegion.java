package unnamed;

/**
 * A hit region of the reading (reflow) view: a rectangle of laid-out content, its kind (0 a
 * shape block, 1 a slice of a text block), the index of its block and of its item in the block.
 */
public final class PageRegion {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public final int kind;
    public final int blockIndex;
    public final int itemIndex;

    public PageRegion(int left, int top, int right, int bottom, int kind, int blockIndex, int itemIndex) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.kind = kind;
        this.blockIndex = blockIndex;
        this.itemIndex = itemIndex;
    }
}
