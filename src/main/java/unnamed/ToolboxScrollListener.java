/*
 * Called by DragToolboxDrawerListener when a drawer scroll starts.
 */
package unnamed;

public interface ToolboxScrollListener
{

	public void onScrollStarted();
}
