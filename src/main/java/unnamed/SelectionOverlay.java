package unnamed;

import android.widget.EditText;

/**
 * Keeps the text selection of the formula bar and of the in-cell editor alike: a selection made
 * in one of the two fields is shown in the other.
 */
public class SelectionOverlay {
    private final FormulaEditor formulaBar;
    private final InputView cellEditor;
    /** True while a selection is being copied, so the copy does not echo back. */
    private boolean mirroring;

    public SelectionOverlay(FormulaEditor formulaBar, InputView cellEditor) {
        this.formulaBar = formulaBar;
        this.cellEditor = cellEditor;
    }

    /** Called by a field whose selection changed; the other field gets the same selection. */
    public final void onSelectionChanged(EditText source, int start, int end) {
        // A removed selection (-1) has no place to show in the other field, nor has a hidden field's (a cleared editor's).
        if (mirroring || start < 0 || !source.isShown() || formulaBar == null || cellEditor == null) {
            return;
        }
        EditText target = source == cellEditor.getEditView() ? formulaBar.getEditText() : cellEditor.getEditView();
        if (target == null || target == source) {
            return;
        }
        int length = target.length();
        mirroring = true;
        try {
            target.setSelection(Math.min(start, length), Math.min(end, length));
        } finally {
            mirroring = false;
        }
    }
}
