package unnamed;

/**
 * Look of an action bar's dropdown: its layout, the layout of one item, the divider drawable,
 * the custom view layout and the arrow drawable (resource ids).
 */
public final class DropdownStyle {

    public final int layoutId;
    public final int itemLayoutId;
    public final int dividerId;
    public final int customViewLayoutId;
    public final int arrowId;

    public DropdownStyle(int layoutId, int itemLayoutId, int dividerId, int customViewLayoutId, int arrowId) {
        this.layoutId = layoutId;
        this.itemLayoutId = itemLayoutId;
        this.dividerId = dividerId;
        this.customViewLayoutId = customViewLayoutId;
        this.arrowId = arrowId;
    }
}
