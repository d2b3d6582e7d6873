package unnamed;

/**
 * provides methods for UI event.
 */
public interface OnToolboxItemClickListener {
    /**
     * Called when the user clicks a toolbox item.
     *
     * @param id The ID of the toolbox item that was clicked.
     */
    void onItemClick(int id);
}
