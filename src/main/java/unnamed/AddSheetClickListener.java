package unnamed;

import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class AddSheetClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    public AddSheetClickListener(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Formula edit is finished first. Sheet state is then reset and the cursor cell reselected
        // before the state is set active again.
        this.quicksheet.finishFormulaEdit();
        Quicksheet.getSheetViewController(this.quicksheet).getSheetState().reset();
        Quicksheet.getSheetViewController(this.quicksheet).getSheetController().selector.select(Quicksheet.getSheetModel(this.quicksheet).cellCursor.getRow(), Quicksheet.getSheetModel(this.quicksheet).getActiveCol());
        Quicksheet.getSheetViewController(this.quicksheet).getSheetState().setActive(true);
        this.quicksheet.finishFormulaEditing();
        // The editor cursor is synced to the model cursor before the formula panel editor commits.
        Quicksheet.getSheetViewController(this.quicksheet).getCellEditor().updateCursor(Quicksheet.getSheetModel(this.quicksheet).cellCursor);
        Quicksheet.getSheetViewController(this.quicksheet).getFormulaPanel().editor.commit();
    }
}
