/*
 * Implemented by DragToolboxLayoutListener to learn when a toolbox drag starts.
 */
package unnamed;

public interface ToolboxDragStartListener
{

	public void onDragStart();
}
