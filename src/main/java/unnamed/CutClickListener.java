/*
 * Handles the toolbar's cut button. It passes the current selection to clearRange, then sets the
 * paste button from the shared PasteManager. The button is disabled exactly when the clipboard is
 * empty and hasExternalText is true. Last, it invalidates the toolbar so it redraws.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

final class CutClickListener implements View.OnClickListener{
	private CellContextToolbar owner;
	private Context context;
	private SpreadsheetController model;
	private ButtonsFloatingToolbar toolbar;
	
	CutClickListener(CellContextToolbar owner, Context context, SpreadsheetController model, ButtonsFloatingToolbar toolbar) {
		this.owner = owner;
		this.context = context;
		this.model = model;
		this.toolbar = toolbar;
	}
	
	@Override
	public final void onClick(View v) {
    	CellActionsDialogs dialogHelper = new CellActionsDialogs(context);
    	dialogHelper.clearRange(model, model.selection);
    	boolean internalBufferIsEmpty = PasteManager.getInstance().isClipboardEmpty() && PasteManager.getInstance().hasExternalText();
    	if (owner.pasteButton != null)
        	owner.pasteButton.setEnabled(!internalBufferIsEmpty);
        toolbar.invalidate();
	}
}
