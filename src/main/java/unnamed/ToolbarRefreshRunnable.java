/*
 * Enables paste unless PasteManager reports an empty clipboard together with external text. The
 * toolbar itself is refreshed only while the touch feature is enabled.
 */
package unnamed;

final class ToolbarRefreshRunnable implements Runnable{
	private CellContextToolbar owner;
	
	ToolbarRefreshRunnable(CellContextToolbar owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean internalBufferIsEmpty = 
				PasteManager.getInstance().isClipboardEmpty() && 
					PasteManager.getInstance().hasExternalText();

		if (owner.pasteButton != null)
			owner.pasteButton.setEnabled(!internalBufferIsEmpty);
		
		if (TouchFeature.instance.isEnabled())
			owner.toolbar.refresh();
	}
}
