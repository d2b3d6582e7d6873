/*
 * Holds the resource ids a toolbox popup inflates and draws with. The shorter constructors chain
 * into the six-argument one and fill missing ids with -1, which ToolboxPopup reads as "no
 * override". Fields are public and can be changed after construction.
 */
package unnamed;

public final class ToolboxLayout {
    public int popupLayoutRes;
    public int itemLayoutRes;
    public int customViewRes;
    public int delimiterRes;
    public int arrowUpRes;
    public int arrowDownRes;
    public int backgroundRes;

    public ToolboxLayout(int popupLayout, int itemLayout, int delimiter, int customView) {
        this(popupLayout, itemLayout, delimiter, customView, -1, -1);
    }

    public ToolboxLayout(int popupLayout, int itemLayout, int delimiter, int customView,
            int arrowUpResId) {
        this(popupLayout, itemLayout, delimiter, customView, arrowUpResId, -1);
    }

    public ToolboxLayout(int popupLayout,
            int itemLayout,
            int delimiter,
            int customView,
            int arrowUpResId,
            int backgroundResId) {
        popupLayoutRes = popupLayout;
        itemLayoutRes = itemLayout;
        customViewRes = customView;
        // The delimiter argument is stored as delimiterRes.
        delimiterRes = delimiter;
        arrowUpRes = arrowUpResId;
        // Every constructor leaves arrowDownRes at -1, so only a direct field write sets a
        // down-arrow image.
        arrowDownRes = -1;
        backgroundRes = backgroundResId;
    }
}
