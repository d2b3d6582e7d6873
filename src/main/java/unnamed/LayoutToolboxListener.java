/*
 * A tab callback that updates the DragTableLayoutDelegate's insert view whenever a tab is
 * selected.
 */
package unnamed;

final class LayoutToolboxListener implements TabGroupCallback
{
    private DragTableLayoutDelegate owner;
    
    LayoutToolboxListener(final DragTableLayoutDelegate dragTableLayoutDelegate) {
        this.owner = dragTableLayoutDelegate;
    }
    
    @Override
    public final void onTabSelected() {
        // Visibility 0 sets pendingTable and prepares the view; otherwise it is enabled only when
        // isNearStart() holds.
        if (this.owner.tableView.getVisibility() == 0) {
            final DragTableLayoutDelegate owner = this.owner;
            owner.pendingTable = true;
            owner.tableView.prepare();
        }
        else {
            this.owner.tableView.setEnabled(this.owner.isNearStart());
            this.owner.scrollToCursor();
        }
    }
}
