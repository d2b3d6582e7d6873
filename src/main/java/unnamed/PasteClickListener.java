/*
 * Handles the toolbar's paste button. It hands the editor and the selection to pasteRange, then
 * recomputes the paste button from PasteManager. The button is disabled only when the clipboard is
 * empty and hasExternalText is true. Last, it invalidates the toolbar.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

final class PasteClickListener implements View.OnClickListener{
	private CellContextToolbar owner;
	private Context context;
	private SheetEditorController shape;
	private SpreadsheetController model;
	private ButtonsFloatingToolbar toolbar;
	
	PasteClickListener(CellContextToolbar owner, Context context, SheetEditorController shape, SpreadsheetController model, ButtonsFloatingToolbar toolbar) {
		this.owner = owner;
		this.context = context;
		this.shape = shape;
		this.model = model;
		this.toolbar = toolbar;
	}
	
	@Override
	public final void onClick(View v) {
		new CellActionsDialogs(context).pasteRange(shape, model.selection);
    	// Read after pasteRange returns, so the button follows the clipboard state after the
    	// paste.
    	boolean internalBufferIsEmpty = PasteManager.getInstance().isClipboardEmpty() && PasteManager.getInstance().hasExternalText();
    	if (owner.pasteButton != null)
        	owner.pasteButton.setEnabled(!internalBufferIsEmpty);
        toolbar.invalidate();
	}
}
