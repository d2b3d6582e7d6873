/*
 * Deferred refresh after a sheet change. It refreshes the page navigator when one exists and
 * points it at the active sheet, then selects the stored cell and refreshes the owner, in that
 * order.
 */
package unnamed;

final class UpdateRunnable implements Runnable {
    private SheetEditorController owner;
    private int row;
    private int column;

    UpdateRunnable(SheetEditorController owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public final void run() {
        PageNavigator pageNavigator = owner.getPanelNavigator();
        if(pageNavigator != null) {
            pageNavigator.refresh();
            pageNavigator.setCurrentItem(owner.getSpreadsheet().getActiveSheetIndex());
        }
        owner.selectCell(row, column);
        owner.refresh();
    }
}
