package unnamed;

import android.content.Context;
import android.view.View;

final class CopyClickListener implements View.OnClickListener{
	private CellContextToolbar owner;
	private Context context;
	private SpreadsheetController model;
	
	CopyClickListener(CellContextToolbar owner, Context context, SpreadsheetController model) {
		this.owner = owner;
		this.context = context;
		this.model = model;
	}
	
	@Override
	public final void onClick(View v) {
		CellActionsDialogs dialogHelper = new CellActionsDialogs(this.context);
		// Copy goes through applyToRange on the selection; the paste button then follows the clipboard.
		dialogHelper.applyToRange(model, model.selection);
		owner.refreshToolbar();
	}
}
