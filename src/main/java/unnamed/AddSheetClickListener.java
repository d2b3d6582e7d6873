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
        this.quicksheet.getSheetViewController().getSheetState().reset();
        this.quicksheet.getSheetViewController().getSheetController().selector.select(Quicksheet.qsModelOf(this.quicksheet).getSelectionRow(), Quicksheet.qsModelOf(this.quicksheet).getSelectionColumn());
        this.quicksheet.getSheetViewController().getSheetState().setActive(true);
        this.quicksheet.finishFormulaEditing();
        // The editor cursor is synced to the model cursor before the formula panel editor commits.
        this.quicksheet.getSheetViewController().getInputView().updateCursor(Quicksheet.qsModelOf(this.quicksheet).getActiveCellKey());
        this.quicksheet.getSheetViewController().getFormulaPanel().editor.commit();
    }
}
