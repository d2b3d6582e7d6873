/*
 * Wraps one TabGroupView in a final public field; the public constructor ignores its byte argument
 * and delegates to the private one.
 */
package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;

public final class TabGroupHolder
{
    public final TabGroupView tabGroupView;
    
    private TabGroupHolder(TabGroupView tabGroupView)
    {
        this.tabGroupView = tabGroupView;
    }
    
    /**
	 * Constructor
	 * 
	 * @param tabGroupView : {@link TabGroupView}
	 */
    public TabGroupHolder(TabGroupView tabGroupView, byte b) 
    {
        this(tabGroupView);
    }
}
