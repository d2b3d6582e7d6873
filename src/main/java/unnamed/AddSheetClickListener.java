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
        // The cell edit is discarded first. The cell editor is then cleared and the cursor cell reselected
        // before the editor is set active again.
        this.quicksheet.discardCellEdit();
        this.quicksheet.getSheetViewController().getInputView().clear();
        this.quicksheet.getSheetViewController().getSpreadsheet().selectCell(Quicksheet.qsModelOf(this.quicksheet).getSelectionRow(), Quicksheet.qsModelOf(this.quicksheet).getSelectionColumn());
        this.quicksheet.getSheetViewController().getInputView().setActive(true);
        this.quicksheet.finishFormulaEditing();
        // The editor cursor is synced to the model cursor before the cell editor commits.
        this.quicksheet.getSheetViewController().getInputView().updateCursor(Quicksheet.qsModelOf(this.quicksheet).getActiveCellKey());
        this.quicksheet.getSheetViewController().getInputView().commit();
    }
}
