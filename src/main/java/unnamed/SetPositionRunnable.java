/*
 * Carries a row and column to the owner's selectCell, so the selection can be changed later from
 * whatever queue this is posted to.
 */
package unnamed;

final class SetPositionRunnable implements Runnable {
    private SheetEditorController owner;
    private int row;
    private int column;

    SetPositionRunnable(SheetEditorController owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void run() {
        owner.selectCell(row, column);
    }
}
