package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabClickListener;
import unnamed.TabItemView;
import unnamed.TabSelectionRunnable;

/**
 * The scrolling strip of tabs of a {@link TabGroupView}. A tapped tab is selected (when its group
 * allows it), the tabs restyle themselves and the strip scrolls the selected tab into view.
 */
public class TabBarLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<TabItemView> tabs = new ArrayList<TabItemView>();
    private TabGroupView group;

    public TabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The group whose tabs this strip shows; the tabs are restyled for its selection. */
    public void setTabGroup(TabGroupView group) {
        this.group = group;
        int active = group != null ? group.getActiveIndex() : -1;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).updateSelection(i == active, tabs.get(i));
        }
    }

    /** Adds a tab with the title; it becomes selected when it is the first one. */
    public TabItemView addTab(String title) {
        int index = tabs.size();
        TabItemView tab = new TabItemView(getContext(), title, false, this);
        tab.setOnClickListener(new TabClickListener(this, index));
        tabs.add(tab);
        strip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).updateSelection(tabs.get(i).isActive(), tabs.get(i));
        }
        return tab;
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public TabItemView getTab(int index) {
        return tabs.get(index);
    }

    public boolean isFirstTab(TabItemView tab) {
        return !tabs.isEmpty() && tabs.get(0) == tab;
    }

    public boolean isLastTab(TabItemView tab) {
        return !tabs.isEmpty() && tabs.get(tabs.size() - 1) == tab;
    }

    /** Selects the tab at the index in the group and scrolls it into view. */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (group != null) {
            group.showTab(index);
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).updateSelection(i == index, tabs.get(i));
        }
        post(new TabSelectionRunnable(this, index, 0, true, false));
    }

    /** The group that decides which tabs can be selected. */
    public static TabGroupView getTabSelector(TabBarLayout bar) {
        return bar.group;
    }

    public static TabGroupView getTabGroup(TabBarLayout bar) {
        return bar.group;
    }

    /** The group that knows the active tab. */
    public static TabGroupView getTabController(TabBarLayout bar) {
        return bar.group;
    }

    /**
     * Scrolls the strip so that the tab at the index shows, offset pixels in from the left
     * edge; with forceUpdate it scrolls even when the tab is already fully visible.
     */
    public static void scrollToTab(TabBarLayout bar, int index, int offset, boolean animate, boolean forceUpdate) {
        if (index < 0 || index >= bar.tabs.size()) {
            return;
        }
        View tab = bar.tabs.get(index);
        int left = tab.getLeft();
        int right = tab.getRight();
        int scrollX = bar.getScrollX();
        boolean visible = left >= scrollX && right <= scrollX + bar.getWidth();
        if (visible && !forceUpdate) {
            return;
        }
        int target = Math.max(0, left - offset);
        if (animate) {
            bar.smoothScrollTo(target, 0);
        } else {
            bar.scrollTo(target, 0);
        }
    }
}
