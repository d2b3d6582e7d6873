package unnamed;

final class LinkMenuShowTask implements Runnable {
    private QuicksheetMenu owner;

    LinkMenuShowTask(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE. Add and edit swap only on a tablet without a search panel;
        // follow is always shown.
        if (QuicksheetMenu.isTabletWithoutPanel()) {
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_add_link"), 8);
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_edit_link"), 0);
        }
        this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_follow_link"), 0);
    }
}
