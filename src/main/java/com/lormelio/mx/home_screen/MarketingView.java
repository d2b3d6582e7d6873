/*
 * A GridView that shows three fixed entries, about, support and explore, once populate is called.
 * The two constructors serve layout inflation, and until populate runs the grid has no adapter of
 * its own.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.ArrayList;

import unnamed.MenuAdapter;
import unnamed.HomeMenuItem;
import unnamed.MarketingClickListener;
import unnamed.ResourceIds;

public class MarketingView extends GridView {

    public MarketingView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MarketingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the adapter with a fresh one built from label and icon resources looked
     * up by name. Clicks go to a MarketingClickListener that receives both this view and the
     * activity.
     */
    public final void populate(final Activity activity) {

        final ArrayList<HomeMenuItem> items = new ArrayList<HomeMenuItem>();
        items.add(new HomeMenuItem(ResourceIds.string("home_screen_about"),
                ResourceIds.drawable("icon_about")));
        items.add(new HomeMenuItem(ResourceIds.string("home_screen_support"),
                ResourceIds.drawable("icon_support")));
        items.add(new HomeMenuItem(ResourceIds.string("home_screen_explore"),
                ResourceIds.drawable("icon_explore")));
        final int layoutId = ResourceIds.layout("home_screen_menu_cell");
        final MenuAdapter adapter = new MenuAdapter(activity, items, layoutId);
        setAdapter(adapter);
        setOnItemClickListener(new MarketingClickListener(this, activity));
    }
}
