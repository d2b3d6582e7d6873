package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabBarLayout;

/**
 * Creates the layout for tab view in the flexi tool box
 */
public final class TabItemView extends LinearLayout
{
	/** Title shown on this tab */
    private String title;
    
	/** Listener to notify when the tab is resized */
    private TabSizeListener listener;
    
	/** TextView */
    private TextView titleView;
    
	/** <code>true</code> if this view represents an active tab */
    private boolean selected;
    
	/** {@link TabBarLayout} which incorporates this view */
    private TabBarLayout tabBar;
    
	/** FrameLayout to hold the background */
    private FrameLayout backgroundView;

    /**
	 * Constructor, inflates the layout.
	 * 
	 * @param context
	 * 			: {@link Context}
	 * @param inputTitle
	 * 			: {@link String} title of the tab
	 * @param inputSelected
	 * 			: <code>true</code> if this view represents an active tab
	 * @param inputTabBar 
	 *     		 : {@link TabBarLayout} which incorporates this view
	 */
    public TabItemView(Context context, String inputTitle, boolean inputSelected, TabBarLayout inputTabBar)
    {
        super(context);
        this.title = inputTitle;
        this.tabBar = inputTabBar;
        // Inflate the layout from the XML file as per the defined resource
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.layout("tab_view"), this, true);
        // inflate with attachToRoot set to true adds tab_view under this view, so findViewById can
        // find its children here.
        this.titleView = (TextView) findViewById(ResourceIds.id("tab_text_view"));
        this.backgroundView = (FrameLayout) findViewById(ResourceIds.id("tab_layout"));
        
        // Update the content of the view
        this.titleView.setText(this.title);
        // Sets the first style. The tab passes itself, so its own place in the bar picks the
        // background.
        updateSelection(inputSelected, this);
    }
    
    /**
	 * Sets the "active" tab appearance
	 * 
	 * @param res
	 * 			: position of the tab, 1 for left, 2 for right, otherwise center
	 */
    private void applyActiveStyle(int res)
    {
        // Position code 1 means left and 2 means right. Both 0 and any other value use the center
        // background.
        switch (res)
        {
            case 0:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_center_active"));
                break;
            case 1:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_left_active"));
                break;
            case 2:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_right_active"));
                break;
            default:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_center_active"));
                break;
        }
        
        // Dark gray text (51, 51, 51) marks the active tab.
        this.titleView.setTextColor(Color.rgb(51, 51, 51));
    }
    
	/**
	 * Sets the inactive tab appearance
	 * 
	 * @param res
	 * 			: position of the tab, 1 for left, 2 for right, otherwise center
	 */
    private void applyInactiveStyle(int res)
    {
        switch (res)
        {
            case 0:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_center_inactive"));
                break;
            case 1:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_left_inactive"));
                break;
            case 2:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_right_inactive"));
                break;
            default:
                this.backgroundView.setBackgroundResource(ResourceIds.drawable("sm_tbox_tab_center_inactive"));
                break;
        }
        
        // Light gray text (183, 183, 183) marks an inactive tab.
        this.titleView.setTextColor(Color.rgb(183, 183, 183));
    }
    

    /**
	 * @return
     * 		: {@link String}
	 */
    public final String getTitle(){return title;}


    /**
     * Only one listener is kept. A new one replaces the old one, and null stops notifications.
     */
    public final void setListener(TabSizeListener listener){this.listener = listener;}
    
    /** 
     * @param inputTitle 
     * 				: {@link String} which holds title for this view
     */
    public final void setTitle(String inputTitle)
    {
        this.title = inputTitle;
        // Changes the shown text along with the stored title, so the two always match.
        this.titleView.setText(this.title);
    }

    /**
	 * Switches between modes for this view
	 * 
	 * @param inputSelected
	 * 			: <code>true</code> if want to set the active selection for this view
	 * @param wasSelected
	 * 			: tab whose position in the tab bar picks the background
	 */
    public final void updateSelection(boolean inputSelected, TabItemView wasSelected)
    {
        // Stored first, so isActive gives the new state before the style is applied.
        this.selected = inputSelected;
        if (this.selected)
        {
            // The first-tab check runs before the last-tab check. A bar with a single tab
            // therefore gets the left background.
            if (this.tabBar.isFirstTab(wasSelected))
            {
                applyActiveStyle(1);
            }
            else if (this.tabBar.isLastTab(wasSelected))
            {
                applyActiveStyle(2);
            }
            else
            {
                applyActiveStyle(0);
            }
        }
        else if (this.tabBar.isFirstTab(wasSelected))
        {
            applyInactiveStyle(1);
        }
        else if (this.tabBar.isLastTab(wasSelected))
        {
            applyInactiveStyle(2);
        }
        else
        {
            applyInactiveStyle(0);
        }
    }
    
    /**
     * @return
     * 		<code>true</code> if the tab is active
     */
    public final boolean isActive(){return this.selected;}
    
	/**
	 * Notifies the listener of the new width and left position of this tab
	 */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nothing is reported when no listener is set.
        if (this.listener != null)
        {
            // Reports the new width and the view's current left position.
            this.listener.onTabSizeChanged(w, getLeft());
        }
    }
}
