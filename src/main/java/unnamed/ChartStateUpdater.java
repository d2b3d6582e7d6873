package unnamed;

/***
 * This class implements the Runnable interface to update the chart state each
 * time that is called.
 */
final class ChartStateUpdater implements Runnable
{
    private QuickSheetToolbar owner;

    ChartStateUpdater(QuickSheetToolbar o)
    {
        this.owner = o;
    }

    @Override
    public final void run()
    {
        // Reads chartEnabled at run time, so the latest tab change is used.
        owner.onFlagChanged(ResourceUtils.getId("menu_quicksheet_chart"), owner.chartEnabled);
    }
}
