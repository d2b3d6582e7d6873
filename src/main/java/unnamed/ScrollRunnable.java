package unnamed;

final class ScrollRunnable implements Runnable {
    private SheetEditorController owner;
    private int row;

    ScrollRunnable(SheetEditorController owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public final void run() {
        // Deferred scroll of the sheet grid to the stored row.
        owner.getTouchController().scrollRowTo(row);
    }
}
