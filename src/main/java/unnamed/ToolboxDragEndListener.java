/*
 * Implemented by DragToolboxLayoutListener to learn when a toolbox drag ends.
 */
package unnamed;

public interface ToolboxDragEndListener
{

	public void onDragEnd();
}
