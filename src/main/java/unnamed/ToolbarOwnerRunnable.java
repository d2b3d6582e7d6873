/*
 * Posted runnable that asks the owner to refresh, which posts another refresh runnable.
 */
package unnamed;

final class ToolbarOwnerRunnable implements Runnable{
	private CellContextToolbar owner;
	
	ToolbarOwnerRunnable(CellContextToolbar owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.refreshToolbar();
	}
}
