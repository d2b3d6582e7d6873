/*
 * Defers a scroll of a TabBarLayout: run passes the stored index, offset and the animate and
 * forceUpdate flags to TabBarLayout.scrollToTab.
 */
package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabBarLayout;

public final class TabSelectionRunnable implements Runnable
{
    private boolean animate;
    private boolean forceUpdate;
    private TabBarLayout tabBar;
    private int offset;
    private int index;

    public TabSelectionRunnable(TabBarLayout tabBar, int offset, int index, boolean animate, boolean forceUpdate)
    {
        this.tabBar = tabBar;
        // The offset argument is stored in index and the index argument in offset, so run hands
        // scrollToTab the second constructor argument first.
        this.index = offset;
        this.offset = index;
        this.animate = animate;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() 
    {
        TabBarLayout.scrollToTab(this.tabBar, this.index, this.offset, this.animate, this.forceUpdate);
    }
}
