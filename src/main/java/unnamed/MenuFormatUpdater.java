/*
 * Sets the flag of both format menu entries on the owning menu's action bar.
 */
package unnamed;

final class MenuFormatUpdater implements Runnable {
    private QuicksheetMenu owner;

    MenuFormatUpdater(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The flag is true only when formula edit mode is on and Config allows editing.
        this.owner.actionBar.onFlagChanged(ResourceIds.getMenuId("menu_quicksheet_format"), this.owner.quicksheet.isFormulaEditMode() && Config.instance.isEditingEnabled());
        this.owner.actionBar.onFlagChanged(ResourceIds.getMenuId("menu_quicksheet_menu_format"), this.owner.quicksheet.isFormulaEditMode() && Config.instance.isEditingEnabled());
    }
}
