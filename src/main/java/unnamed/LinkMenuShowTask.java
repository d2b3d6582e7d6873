package unnamed;

final class LinkMenuShowTask implements Runnable {
    private QuicksheetMenu owner;

    LinkMenuShowTask(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 is View.VISIBLE and 8 is View.GONE. Add and edit swap only when links are supported;
        // follow is always shown.
        if (QuicksheetMenu.isLinkSupported()) {
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_add_link"), 8);
            this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_edit_link"), 0);
        }
        this.owner.actionBar.onSizeChanged(ResourceIds.getMenuId("menu_quicksheet_follow_link"), 0);
    }
}
