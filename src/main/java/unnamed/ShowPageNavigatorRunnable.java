/*
 * Deferred step that, when the owner has a page navigator, shows its page and moves it to the
 * active sheet's index. Without a navigator it does nothing.
 */
package unnamed;

final class ShowPageNavigatorRunnable implements Runnable {
    private SheetEditorController owner;

    ShowPageNavigatorRunnable(SheetEditorController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(owner.getPanelNavigator() != null) {
            owner.getPanelNavigator().onShowPage();
            owner.getPanelNavigator().setCurrentItem(owner.getSpreadsheet().getActiveSheetIndex());
        }
    }
}
