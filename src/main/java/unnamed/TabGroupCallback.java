package unnamed;

/**
 * Told by a toolbox's tab group when the user selects one of its tabs.
 */
public interface TabGroupCallback {

    void onTabSelected();
}
