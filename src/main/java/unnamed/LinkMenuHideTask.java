package unnamed;

final class LinkMenuHideTask implements Runnable {
    private QuicksheetMenu owner;

    LinkMenuHideTask(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This mirrors LinkMenuShowTask: add is shown and edit is gone on a tablet without a search panel;
        // follow link is always hidden.
        if (QuicksheetMenu.isTabletWithoutPanel()) {
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_add_link"), 0);
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_edit_link"), 8);
        }
        this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_follow_link"), 8);
    }
}
