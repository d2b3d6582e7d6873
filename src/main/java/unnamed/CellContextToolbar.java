/*
 * Puts cut, copy and paste buttons on a floating toolbar and keeps the paste button's enabled
 * state current. Each toolbar change is posted to the toolbar view's queue as a Runnable, so it
 * runs later, on that view's thread, in the order posted.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageButton;

import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;

public final class CellContextToolbar implements TabSelectionListener{
	
	public final ButtonsFloatingToolbar toolbar;
	private final Context context;
	private SpreadsheetController model;
	private SheetEditorController shape;

	/**
	 * Kept so the click listeners and refresh runnables can enable or disable paste.
	 */
	ImageButton pasteButton;
	
	public CellContextToolbar(Context context, ButtonsFloatingToolbar toolbar, SpreadsheetController model, SheetEditorController shape) {
		
		this.toolbar = toolbar;
		this.context = context;
		this.model = model;
		this.shape = shape;
		
		toolbar.addButton(ResourceIds.getId("context_cut"), new CutClickListener(this, context, model, toolbar), "context_cut");
		toolbar.addButton(ResourceIds.getId("context_copy"), new CopyClickListener(this, context, model), "context_copy");
		pasteButton = toolbar.addButton(ResourceIds.getId("context_paste"), new PasteClickListener(this, context, shape, model, toolbar), "context_paste");
	}
		
	public final void refreshToolbar() {
		toolbar.post(new ToolbarRefreshRunnable(this));
	}
	
	@Override
	public final void onTabSelected(int pos) {
		switch(pos) {
			case 0:
				// Tab 0 shows the toolbar, which refreshes it first.
				toolbar.post(new ToolbarUpdateRunnable(this));
                break;
			default:
				// Other tabs refresh only when nothing is being edited, the editor has text and
				// the sheet still exists.
				if (shape.isEditing() || shape.getInputView().getEditorText().isEmpty() ||
                        shape.getQuicksheet() == null || shape.getQuicksheet().isSheetRemoved())
					return;
				
				toolbar.post(new ToolbarOwnerRunnable(this));	
				break;
		}
	}
	
	public final void setToolbarShown(boolean show)
	{
		// Paste is offered when there is something to paste.
		refreshToolbar();
		// The refresh was posted first, so it runs before the show or hide.
		toolbar.post(new ToolbarVisibilityRunnable(this, show));
	}
	
	@Override
	public final void onRangeSelected(CellRange3 newSelection) {}  	
}
