/*
 * Posted runnable that shows the owner's toolbar, refreshing it first.
 */
package unnamed;

final class ToolbarUpdateRunnable implements Runnable{
	private CellContextToolbar owner;
	
	ToolbarUpdateRunnable(CellContextToolbar owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.setToolbarShown(true);
	}	
}
