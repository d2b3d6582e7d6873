/*
 * Deferred step that asks the owner's sheet grid to redraw; postInvalidate may be called from any
 * thread.
 */
package unnamed;

final class InvalidateRunnable implements Runnable {
    private SheetEditorController owner;

    InvalidateRunnable(SheetEditorController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.sheetGrid.postInvalidate();
    }
}
