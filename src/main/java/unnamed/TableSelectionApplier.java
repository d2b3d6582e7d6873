/*
 * Applies a saved table selection on the UI thread, passing null as the first argument of
 * updateSelection. QuickwordStateRestorer queues it only when there is no saved text selection.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.TableSelection;

final class TableSelectionApplier implements Runnable
{
    private QuickwordStateRestorer restore;
    private TableSelection selection;

    TableSelectionApplier(QuickwordStateRestorer restore,
        TableSelection selection)
    {
        this.restore = restore;
        this.selection = selection;
        return;
    }

    @Override
    public final void run()
    {
        Quickword.getPageControl(restore.quickword).getTableSelectionManager().updateSelection(null, selection);
        return;
    }
}
