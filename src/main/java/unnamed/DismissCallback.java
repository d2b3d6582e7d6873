/*
 * Callback run after something has been dismissed; it takes no arguments.
 */
package unnamed;

public abstract interface DismissCallback
{
	public abstract void onDismissed();
}
