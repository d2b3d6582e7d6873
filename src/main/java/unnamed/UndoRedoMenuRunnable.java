/*
 * Applies the undo and redo flags that updateUndoRedo computed, on the action bar's thread. Each
 * item is enabled only when its captured flag is true and the document is in formula edit mode at
 * run time.
 */
package unnamed;

final class UndoRedoMenuRunnable implements Runnable {
    private QuicksheetMenu owner;
    private boolean undoEnabled;
    private boolean redoEnabled;

    UndoRedoMenuRunnable(QuicksheetMenu owner, boolean undoEnabled, boolean redoEnabled) {
        this.owner = owner;
        this.undoEnabled = undoEnabled;
        this.redoEnabled = redoEnabled;
    }

    @Override
    public final void run() {
        owner.actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_undo"), owner.quicksheet.isFormulaEditMode() && undoEnabled);
        owner.actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_redo"), owner.quicksheet.isFormulaEditMode() && redoEnabled);
    }
}
