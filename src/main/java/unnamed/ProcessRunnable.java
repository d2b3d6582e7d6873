/*
 * Deferred step that makes the owner reload its spreadsheet when run.
 */
package unnamed;

final class ProcessRunnable implements Runnable {
    private SheetEditorController owner;

    ProcessRunnable(SheetEditorController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.reloadSpreadsheet();
    }
}
