package unnamed;

/**
 * Listen for selection changes.
 */
public interface TabSelectionListener {

    /**
     * Called whenever tab is selected.
     */
    void onTabSelected(int index);

    /**
     * Called whenever range is selected.
     */
    void onRangeSelected(CellRange3 cellRange);

}
