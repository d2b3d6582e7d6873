/*
 * Deferred action bar update that sets the file item's flag to whether the document is in formula
 * edit mode at run time.
 */
package unnamed;

final class FileMenuRunnable implements Runnable {
    private QuicksheetMenu owner;

    FileMenuRunnable(QuicksheetMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int fileId = ResourceIds.getId("menu_quicksheet_file");
        owner.actionBar.onFlagChanged(fileId, owner.quicksheet.isFormulaEditMode());
    }
}
