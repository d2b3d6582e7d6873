package unnamed;

import android.view.View;

/***
 * This class implements the OnClickListener interface and used to show the
 * correspondent sub toolbar of every item in the top toolbar of the application.
 */
final class ToggleClickListener implements View.OnClickListener
{
    private QuickSheetToolbar owner;
    private int itemId;

    ToggleClickListener(QuickSheetToolbar o, int itemId)
    {
        this.owner = o;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View view)
    {
        // Opening or closing a sub toolbar clears the pending flag that undo/redo clicks set.
        owner.actionPending = false;
        if (owner.isSubToolbarShowing())
        {
            // Clicking the item whose sub toolbar is showing only closes it. Clicking a different
            // item closes the old sub toolbar and opens its own.
            owner.subToolbar.dismiss();
            if (owner.subToolbar != null && owner.subToolbar.getAnchor().getId() != view.getId())
                owner.showSubToolbar(itemId, view);

        }
        else
        {
            owner.showSubToolbar(itemId, view);
        }

        if (owner.listener != null)
        {
            owner.listener.onItemClick(itemId);
        }
    }
}
