/*
 * Receives document events: item and size changes, loaded items, flag changes and a reset.
 */
package unnamed;

public interface DocumentListener {

    void onItemChanged(int nSlideId, ToolboxItem toolbox);

    void onSizeChanged(int width, int height);

    void onItemsLoaded(ToolboxItem toolbox);

    void onFlagChanged(int flag, boolean newFlagValue);

    void onReset();
}
