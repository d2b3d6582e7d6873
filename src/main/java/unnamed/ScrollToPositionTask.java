package unnamed;

public final class ScrollToPositionTask
    implements Runnable
{

    /**
     * When run, scrolls the editor's layout panel to x first, then to y.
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
        editor.layoutPanel.scrollToX(x);
        editor.layoutPanel.scrollToY(y);
    }

    private BaseTableEditor editor;
    private double x;
    private double y;
}
