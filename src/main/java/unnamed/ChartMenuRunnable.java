/*
 * Deferred action bar update that sets the chart item's flag from the menu's chartEnabled field,
 * read when it runs.
 */
package unnamed;

final class ChartMenuRunnable implements Runnable {
    private QuicksheetMenu owner;

    ChartMenuRunnable(QuicksheetMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_chart"), owner.chartEnabled);
    }
}
