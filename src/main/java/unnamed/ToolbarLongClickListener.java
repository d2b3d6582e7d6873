package unnamed;

import android.view.View;

/***
 * This class implements the OnLongClickListener interface to show the tooltip
 * of the correspondent item of the toolbar.
 */
final class ToolbarLongClickListener implements View.OnLongClickListener
{
    private QuickSheetToolbar owner;
    private int itemId;

    ToolbarLongClickListener(QuickSheetToolbar o, int itemId)
    {
        this.owner = o;
        this.itemId = itemId;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Returning true consumes the long press, so no click is delivered for it.
        owner.showItemTooltip(itemId);
        return true;
    }
}
