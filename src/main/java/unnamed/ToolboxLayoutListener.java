package unnamed;

/** Told when the layout of the sheet under a format toolbox has changed. */
public interface ToolboxLayoutListener {
    void onLayoutChanged();
}
