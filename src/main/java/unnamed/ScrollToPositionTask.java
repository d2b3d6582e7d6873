package unnamed;

public final class ScrollToPositionTask
    implements Runnable
{

    /**
     * When run, shows the column width x and the row height y of the selected cells in the editor's layout panel.
     */
    public ScrollToPositionTask(BaseTableEditor basetableeditor, double d, double d1)
    {
        editor = basetableeditor;
        x = d;
        y = d1;
    }

    @Override
    public final void run()
    {
        editor.tableButton.showColumnWidth(x);
        editor.tableButton.showRowHeight(y);
    }

    private BaseTableEditor editor;
    private double x;
    private double y;
}
