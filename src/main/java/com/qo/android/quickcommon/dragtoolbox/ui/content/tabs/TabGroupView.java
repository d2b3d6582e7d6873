package com.qo.android.quickcommon.dragtoolbox.ui.content.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabGroupCallback;
import unnamed.TabItemView;

/**
 * A toolbox's tabs: a {@link TabBarLayout} strip above the content of the selected tab. Selecting
 * a tab shows its content and tells the {@link TabGroupCallback}.
 */
public class TabGroupView extends LinearLayout {

    private final TabBarLayout tabBar;
    private final FrameLayout content;
    private final List<View> pages = new ArrayList<View>();
    private final List<String> titles = new ArrayList<String>();
    private int activeIndex = -1;
    private TabGroupCallback callback;

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new TabBarLayout(context, null);
        content = new FrameLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabBar.setTabGroup(this);
    }

    /** Adds a tab with the title and its content; returns its index. The first tab is selected. */
    public int addTab(String title, View container) {
        int index = pages.size();
        pages.add(container);
        titles.add(title);
        tabBar.addTab(title);
        content.addView(container);
        if (activeIndex < 0) {
            showTab(index);
            tabBar.setTabGroup(this);
        } else {
            container.setVisibility(GONE);
        }
        return index;
    }

    /** Shows the content of the tab at the index and tells the callback. */
    public void showTab(int index) {
        activeIndex = index;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        if (callback != null) {
            callback.onTabSelected();
        }
    }

    /** Whether the index names a tab of this group. */
    public boolean canSelect(int index) {
        return index >= 0 && index < pages.size();
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public int getSelectedIndex() {
        return activeIndex;
    }

    /** Selects the tab with the title, if there is one. */
    public void selectTab(String title) {
        int index = titles.indexOf(title);
        if (index >= 0) {
            tabBar.selectTab(index);
        }
    }

    /** Removes all tabs. */
    public void reset() {
        pages.clear();
        titles.clear();
        content.removeAllViews();
        tabBar.removeAllTabs();
        activeIndex = -1;
    }

    public void setCallback(TabGroupCallback callback) {
        this.callback = callback;
    }

    /** The tab titles, the active one marked with '*', for logs. */
    public String describeTabs() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < titles.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(titles.get(i));
            if (i == activeIndex) {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    public int getTabBarHeight() {
        return tabBar.getHeight();
    }
}
