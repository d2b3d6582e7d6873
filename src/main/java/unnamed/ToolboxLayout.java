package unnamed;

/**
 * Resource ids describing a popup's look. -1 means an arrow or background resource is not set.
 */
public final class ToolboxLayout {
    public int popupLayoutRes;
    public int itemLayoutRes;
    public int customViewRes;
    public int delimiterRes;
    public int arrowUpRes;
    public int arrowDownRes;
    public int backgroundRes;

    public ToolboxLayout(int popupLayout, int itemLayout, int delimeter, int customView) {
        this(popupLayout, itemLayout, delimeter, customView, -1, -1);
    }

    public ToolboxLayout(int popupLayout, int itemLayout, int delimeter, int customView,
            int arrowUpResId) {
        this(popupLayout, itemLayout, delimeter, customView, arrowUpResId, -1);
    }

    public ToolboxLayout(int popupLayout,
            int itemLayout,
            int delimeter,
            int customView,
            int arrowUpResId,
            int backgroundResId) {
        popupLayoutRes = popupLayout;
        itemLayoutRes = itemLayout;
        customViewRes = customView;
        // The delimeter argument is stored as delimiterRes.
        delimiterRes = delimeter;
        arrowUpRes = arrowUpResId;
        // Every constructor leaves this at -1, so the down arrow keeps its layout image.
        arrowDownRes = -1;
        backgroundRes = backgroundResId;
    }
}
