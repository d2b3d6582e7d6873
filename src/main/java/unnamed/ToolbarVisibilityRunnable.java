/*
 * Shows or hides the owner's floating toolbar, as set by the flag given at construction.
 */
package unnamed;

final class ToolbarVisibilityRunnable implements Runnable{
	private CellContextToolbar owner;
	private boolean shown;
	
	ToolbarVisibilityRunnable(CellContextToolbar owner, boolean shown) {
		this.owner = owner;
		this.shown = shown;
	}
	
	@Override
	public final void run() {
		if(shown) {
			owner.toolbar.show();
		} else {
			owner.toolbar.hide();
		}
	}
}
