/*
 * Creates one CellClipboard the first time getInstance is called; the synchronized method keeps
 * concurrent callers to that single instance.
 */
package unnamed;

public final class LazyPlotHolder
{
    private volatile CellClipboard instance;

    public final synchronized CellClipboard getInstance()
    {
        if (instance == null)
        {
            instance = new CellClipboard();
        }
        return instance;
    }
}
