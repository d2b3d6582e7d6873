/*
 * Callback for an item action; its single method takes no arguments.
 */
package unnamed;

public abstract interface ActionListener
{
	public void onItemAction();
}
