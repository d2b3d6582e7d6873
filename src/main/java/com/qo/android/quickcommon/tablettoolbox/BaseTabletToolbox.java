package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ResourceIds;
import unnamed.TabletToolboxVisibilityListener;
import unnamed.ToolboxCallbacks;
import unnamed.ToolboxLayoutListener;

/**
 * Base of the tablet toolboxes: a panel shown under a menu item with a title, a tab bar
 * (floatingToolbar), a content area (contentLayout) that holds one view per tab, and the layout
 * named by {@link #getLayoutName()} (toolboxLayout) for the subclass's own containers, such as the
 * colour and numbering pickers. Only one tab's content is visible at a time.
 */
public abstract class BaseTabletToolbox extends LinearLayout {

    /** The layout named by getLayoutName, inflated into the toolbox. */
    protected View toolboxLayout;
    /** The row of tab headers. */
    protected LinearLayout floatingToolbar;
    /** Holds the content view of every tab. */
    protected FrameLayout contentLayout;
    /** Colour of the toolbox header, pushed onto the pickers the toolbox hosts. */
    protected int headerColor;
    /** Background resource of the selected tab's highlighter. */
    protected int highlightResource;

    private TextView titleView;
    private View anchorView;
    private final List<String> tabTitles = new ArrayList<String>();
    private final List<View> tabHeaders = new ArrayList<View>();
    private final List<View> tabContents = new ArrayList<View>();
    private final Set<String> disabledTabs = new HashSet<String>();
    private final List<ToolboxCallbacks> callbacks = new ArrayList<ToolboxCallbacks>();
    private final List<TabletToolboxVisibilityListener> visibilityListeners = new ArrayList<TabletToolboxVisibilityListener>();
    private final List<ToolboxLayoutListener> layoutListeners = new ArrayList<ToolboxLayoutListener>();
    private int selectedIndex = -1;
    private boolean overlayShown;
    /** How the toolbox is laid out: {@link #MODE_TABS} or {@link #MODE_SINGLE}. */
    private int mode = MODE_TABS;
    /** A fixed mode is kept by {@link #reset()}; otherwise reset goes back to {@link #MODE_TABS}. */
    private boolean modeFixed;

    /** The tab bar is shown and the user switches tabs (the format toolboxes). */
    public static final int MODE_TABS = 1;
    /** One content without the tab bar (the insert-slide panel). */
    public static final int MODE_SINGLE = 2;

    public BaseTabletToolbox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Name of the layout holding the subclass's own containers.
     */
    protected abstract String getLayoutName();

    /**
     * Builds the title, tab bar, content area and the subclass layout. Subclasses call it once from
     * their constructor. The toolbox starts hidden.
     */
    protected void init(final Context context) {
        removeAllViews();
        this.titleView = new TextView(context);
        this.titleView.setVisibility(View.GONE);
        addView(this.titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.floatingToolbar = new LinearLayout(context);
        this.floatingToolbar.setOrientation(HORIZONTAL);
        addView(this.floatingToolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.contentLayout = new FrameLayout(context);
        addView(this.contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.toolboxLayout = LayoutInflater.from(context).inflate(ResourceIds.getLayout(getLayoutName()), this, false);
        addView(this.toolboxLayout);

        // The header takes the theme's accent colour; the tab highlighter is the toolbox tab selector.
        final TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        this.headerColor = theme.getColor(0, this.titleView.getCurrentTextColor());
        theme.recycle();
        this.highlightResource = ResourceIds.getDrawable("ged_tbox_in_tab_selector_qp");

        setVisibility(View.GONE);
    }

    /**
     * Adds a tab with its content view.
     *
     * @return the index of the new tab
     */
    public int addTab(final String title, final View content, final boolean selected) {
        final View header = LayoutInflater.from(getContext()).inflate(ResourceIds.getLayout("ged_tablet_toolbox_tab_view"), null);
        ((TextView) header.findViewById(ResourceIds.getId("tab_name"))).setText(title);
        header.findViewById(ResourceIds.getId("tab_highlighter")).setBackgroundResource(this.highlightResource);
        final int index = this.tabTitles.size();
        header.setOnClickListener(new TabClickListener(this, index));
        this.floatingToolbar.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        if (content.getParent() != null) {
            ((android.view.ViewGroup) content.getParent()).removeView(content);
        }
        content.setVisibility(View.GONE);
        this.contentLayout.addView(content);

        this.tabTitles.add(title);
        this.tabHeaders.add(header);
        this.tabContents.add(content);
        header.setEnabled(!this.disabledTabs.contains(title));
        // The first tab is selected when no tab has been chosen yet.
        if (selected || this.selectedIndex < 0 || this.selectedIndex == index) {
            selectTab(index);
        }
        return index;
    }

    /** Removes every tab and its content. */
    public void clearTabs() {
        this.floatingToolbar.removeAllViews();
        this.contentLayout.removeAllViews();
        this.tabTitles.clear();
        this.tabHeaders.clear();
        this.tabContents.clear();
        this.selectedIndex = -1;
    }

    /** Shows the content of the tab at index and hides the others. */
    public void selectTab(final int index) {
        if (index < 0 || index >= this.tabContents.size()) {
            this.selectedIndex = index;
            return;
        }
        this.selectedIndex = index;
        for (int i = 0; i < this.tabContents.size(); i++) {
            this.tabContents.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
            this.tabHeaders.get(i).setSelected(i == index);
        }
        for (final ToolboxCallbacks callback : new ArrayList<ToolboxCallbacks>(this.callbacks)) {
            callback.onToolboxChanged();
        }
    }

    /** Selects the tab with this title; an unknown title changes nothing. */
    public void selectTab(final String title) {
        final int index = this.tabTitles.indexOf(title);
        if (index >= 0) {
            selectTab(index);
        }
    }

    /** The tab selected before any tab is added; afterwards the same as selectTab. */
    public void setSelectedIndex(final int index) {
        selectTab(index);
    }

    public int getActiveTabIndex() {
        return this.selectedIndex;
    }

    public void enableTab(final String title) {
        setTabEnabled(title, true);
    }

    public void disableTab(final String title) {
        setTabEnabled(title, false);
    }

    private void setTabEnabled(final String title, final boolean enabled) {
        if (enabled) {
            this.disabledTabs.remove(title);
        } else {
            this.disabledTabs.add(title);
        }
        final int index = this.tabTitles.indexOf(title);
        if (index >= 0) {
            this.tabHeaders.get(index).setEnabled(enabled);
        }
    }

    /** Registers a callback told whenever the shown tab changes. */
    public void addCallbacks(final ToolboxCallbacks callback) {
        this.callbacks.add(callback);
    }

    /** Registers a listener told whenever the toolbox is shown or hidden. */
    public void addVisibilityListener(final TabletToolboxVisibilityListener listener) {
        this.visibilityListeners.add(listener);
    }

    /** Registers a listener told whenever the toolbox changes size. */
    public void addLayoutListener(final ToolboxLayoutListener listener) {
        this.layoutListeners.add(listener);
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            for (final TabletToolboxVisibilityListener listener : this.visibilityListeners) {
                listener.onVisibilityChanged();
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (final ToolboxLayoutListener listener : this.layoutListeners) {
            listener.onLayoutChanged();
        }
    }

    public void setTitle(final String title) {
        this.titleView.setText(title);
        this.titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    /** The view (usually a menu item) the toolbox belongs to. */
    public void setAnchorView(final View anchor) {
        this.anchorView = anchor;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    /**
     * Sets the title and the anchor and shows the toolbox; the tab headers are left to the caller.
     */
    protected void prepareTabBar(final String title, final View anchor, final boolean showTitle) {
        setTitle(showTitle ? title : null);
        show(anchor);
    }

    /** Shows the toolbox, expanded, for the given anchor. */
    public void show(final View anchor) {
        setAnchorView(anchor);
        expand();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Shows the tab content. */
    public void expand() {
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /** Hides the tab content; the title and tab bar stay. */
    public void collapse() {
        this.contentLayout.setVisibility(View.GONE);
    }

    /**
     * A picker shown by the subclass takes the content's place: the content is hidden and the tabs
     * cannot be switched until {@link #hideOverlay()}.
     */
    protected void showOverlay() {
        this.overlayShown = true;
        this.contentLayout.setVisibility(View.GONE);
        for (final View header : this.tabHeaders) {
            header.setClickable(false);
        }
    }

    protected void hideOverlay() {
        this.overlayShown = false;
        this.contentLayout.setVisibility(View.VISIBLE);
        for (final View header : this.tabHeaders) {
            header.setClickable(true);
        }
    }

    /** Sets how the toolbox is laid out; a later reset goes back to {@link #MODE_TABS}. */
    public void setMode(final int mode) {
        setMode(mode, false);
    }

    /** Sets how the toolbox is laid out; fixed keeps the mode through a later reset. */
    public void setMode(final int mode, final boolean fixed) {
        this.mode = mode;
        this.modeFixed = fixed;
        if (this.floatingToolbar != null) {
            this.floatingToolbar.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Back to the first state: overlay gone, content expanded, first tab shown. */
    public void reset() {
        if (!this.modeFixed && this.mode != MODE_TABS) {
            setMode(MODE_TABS, false);
        }
        if (this.overlayShown) {
            hideOverlay();
        }
        expand();
        if (!this.tabContents.isEmpty()) {
            selectTab(0);
        }
    }

    /** Resets and hides the toolbox. */
    public void dismiss() {
        reset();
        setVisibility(View.GONE);
    }

    /**
     * Lays the toolbox out again for the new orientation and gives the tab headers the current
     * highlight.
     */
    public void onOrientationChanged(final int orientation) {
        for (final View header : this.tabHeaders) {
            header.findViewById(ResourceIds.getId("tab_highlighter")).setBackgroundResource(this.highlightResource);
        }
        this.titleView.setTextColor(this.headerColor);
        requestLayout();
    }

    /** Selects its tab when a tab header is clicked. */
    private static final class TabClickListener implements View.OnClickListener {
        private final BaseTabletToolbox toolbox;
        private final int index;

        TabClickListener(final BaseTabletToolbox toolbox, final int index) {
            this.toolbox = toolbox;
            this.index = index;
        }

        @Override
        public void onClick(final View v) {
            this.toolbox.expand();
            this.toolbox.selectTab(this.index);
        }
    }
}
