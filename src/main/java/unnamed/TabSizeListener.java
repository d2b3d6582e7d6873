package unnamed;

/**
 * Receives a tab's new width and its left position whenever its size changes.
 */
public interface TabSizeListener
{
	/**
	 * Called whenever the tab's size changes
	 * 
	 * @param size The new width of the tab
	 * @param loc The left position of the tab
	 */
    void onTabSizeChanged(int size, int loc);
}
