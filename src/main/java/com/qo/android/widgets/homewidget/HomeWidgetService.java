package com.qo.android.widgets.homewidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.HomeWidgetRemoteViewsFactory;

/**
 * Hands the home-screen widget's list the factory that builds its rows from the recent and
 * pinned documents.
 */
public class HomeWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HomeWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
