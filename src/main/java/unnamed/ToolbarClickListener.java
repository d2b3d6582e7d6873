/*
 * Handles a click on a toolbar item that has no sub menu. It records the time and tells the
 * listener, then either marks undo or redo as pending and refreshes their state while keeping the
 * toolbar open, or closes the toolbar.
 */
package unnamed;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener
{
    private QuickSheetToolbar owner;
    private int itemId;

    ToolbarClickListener(QuickSheetToolbar o, int itemId)
    {
        this.owner = o;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view)
    {
        // remember when the item was clicked
        owner.lastClickTime = System.currentTimeMillis();

        if (owner.listener != null)
        {
            owner.listener.onItemClick(itemId);
        }

        // Undo and redo never dismiss the toolbar.
        if ((itemId == ResourceUtils.getId("menu_quicksheet_undo") || itemId == ResourceUtils.getId("menu_quicksheet_redo")))
        {
            owner.actionPending = true;
            owner.onItemAction();
        }
        else
        // a locked toolbar and the find item keep the toolbar open
        if (!(owner.locked || itemId == ResourceUtils.getId("menu_quicksheet_find")))
        {
            owner.dismiss();
        }
    }
}
