/*
 * Handles a click on one tab of a TabBarLayout by index: nothing happens unless the bar's tab
 * selector allows that index; then the tab is selected, the bar's current tab group is applied
 * back to it, and verbose test-point logs record the click, the visible views and the controller's
 * active index.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabBarLayout;

public final class TabClickListener implements View.OnClickListener
{
    private TabBarLayout tabBar;
    private int tabIndex;

    /**
	 * Constructor
	 * 
	 * @param tabBar : {@link TabBarLayout}
	 * @param tabIndex : Tab index
	 */
    public TabClickListener(TabBarLayout tabBar, int tabIndex)
    {
        this.tabBar = tabBar;
        this.tabIndex = tabIndex;
    }
    
    /**
	 * It is called when the tab is clicked
	 */
    @Override
    public final void onClick(View v)
    {
        if (TabBarLayout.getTabSelector(this.tabBar).canSelect(this.tabIndex))
        {
            this.tabBar.selectTab(this.tabIndex);
            this.tabBar.setTabGroup(TabBarLayout.getTabGroup(this.tabBar));
            
            AppLog.logVerbose("TESTPOINT: Font-Praragraph tab is clicked");
            AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
            AppLog.logVerbose("TESTPOINT: Toolbox active tab changed:{" + TabBarLayout.getTabController(this.tabBar).getActiveIndex() + '}');
        }
    }
}
