/*
 * Called by DragToolboxDrawerListener for each opened-listener when the drawer opens.
 */
package unnamed;

public interface ToolboxOpenedListener
{

	public void onOpened();
}
