package unnamed;

import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class NavigationClickListener implements View.OnClickListener {
    private Quicksheet quicksheet;

    public NavigationClickListener(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The format panel closes only when it is both showing and editable; a non-editable panel
        // stays open.
        if (Quicksheet.formatDialogOf(this.quicksheet).isShown() && Quicksheet.formatDialogOf(this.quicksheet).canUpdate()) {
            Quicksheet.formatDialogOf(this.quicksheet).hide();
            this.quicksheet.onClosed();
        }
        if (Quicksheet.chartToolboxOf(this.quicksheet).isToolboxShown()) {
            Quicksheet.chartToolboxOf(this.quicksheet).dismiss();
        }
        this.quicksheet.resetEditMode();
        this.quicksheet.handleToolboxBack();
        Quicksheet.commitFormulaBarText(this.quicksheet);
        // If the function picker is shown, hiding it ends the click, so the number format panel is
        // left alone.
        if (Quicksheet.functionPickerOf(this.quicksheet) != null && Quicksheet.functionPickerOf(this.quicksheet).isShowing()) {
            Quicksheet.functionPickerOf(this.quicksheet).hide();
            return;
        }
        if (this.quicksheet.getNumberFormatController() != null) {
            this.quicksheet.getNumberFormatController().dismissPopups();
        }
        // Otherwise the function picker is shown; without one (no editing) showFormulaBar is the
        // fallback.
        if (Quicksheet.functionPickerOf(this.quicksheet) != null) {
            Quicksheet.functionPickerOf(this.quicksheet).show5();
        } else {
            this.quicksheet.showFormulaBar();
        }
    }
}
