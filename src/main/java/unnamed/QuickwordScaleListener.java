/*
 * Forwards a toolbox item id to the activity's options-item handling, then updates the menu state
 * against the action bar so the menus reflect whatever the item changed.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Forwards toolbox item clicks to the activity.
 *
 */
public final class QuickwordScaleListener implements OnToolboxItemClickListener 
{
    private Quickword quickword;

    public QuickwordScaleListener(Quickword quickword) 
    {
        this.quickword = quickword;
        return;
    }

    @Override
    public final void onItemClick(int itemId)
    {
        quickword.handleOptionsItem(itemId);

        Quickword.updateMenuState(quickword, Quickword.getActionBar(quickword));

        return;
    }
}
