package com.qo.android.widgets.homewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lormelio.mx.engine.MxFile;

import java.util.Date;

import unnamed.RecentDocsManager;
import unnamed.ResourceIds;

/**
 * The home-screen widget: a list of the recent and pinned documents, filled by
 * {@link HomeWidgetService}. Taps on a row come back here as FM_ACTION broadcasts whose
 * ACTION_SOURCE tells which view was tapped (0 the preview opens the document, 1 the icon copies
 * its URI to the clipboard, 2 the pin button removes it from the list); the file manager sends
 * ACTION_SOURCE 3 to make the widgets reload their lists.
 */
public class QOHomeWidgetProvider extends AppWidgetProvider {

    public static final String FM_ACTION = "com.qo.android.widgets.homewidget.FM_ACTION";
    private static final String EXTRA_PREFIX = "com.qo.android.widgets.homewidget.";

    private static final int SOURCE_PREVIEW = 0;
    private static final int SOURCE_ICON = 1;
    private static final int SOURCE_PIN_BUTTON = 2;
    private static final int SOURCE_FILE_MANAGER = 3;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId));
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FM_ACTION.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        int source = intent.getIntExtra(EXTRA_PREFIX + "ACTION_SOURCE", SOURCE_FILE_MANAGER);
        String uriString = intent.getStringExtra(EXTRA_PREFIX + "EXTRA_FILE_URI");
        switch (source) {
            case SOURCE_PREVIEW:
                if (uriString != null) {
                    openDocument(context, intent, Uri.parse(uriString));
                }
                break;
            case SOURCE_ICON:
                if (uriString != null) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String name = intent.getStringExtra(EXTRA_PREFIX + "EXTRA_FILE_NAME");
                    clipboard.setPrimaryClip(ClipData.newUri(context.getContentResolver(),
                            name != null ? name : uriString, Uri.parse(uriString)));
                }
                break;
            case SOURCE_PIN_BUTTON:
                if (uriString != null) {
                    new RecentDocsManager(context).removeFile(Uri.parse(uriString));
                    refreshLists(context, null);
                }
                break;
            default:
                refreshLists(context, intent.getIntArrayExtra(EXTRA_PREFIX + "WIDGET_IDS"));
                break;
        }
    }

    /** Makes the given widgets (all of this provider's widgets for null) reload their lists. */
    private static void refreshLists(Context context, int[] appWidgetIds) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetIds != null ? appWidgetIds
                : manager.getAppWidgetIds(new ComponentName(context, QOHomeWidgetProvider.class));
        manager.notifyAppWidgetViewDataChanged(ids, ResourceIds.getId("widget_list"));
    }

    /** Opens the tapped document through the file manager's open screen, marked as from the widget. */
    private static void openDocument(Context context, Intent intent, Uri uri) {
        String name = intent.getStringExtra(EXTRA_PREFIX + "EXTRA_FILE_NAME");
        String mimeType = intent.getStringExtra(EXTRA_PREFIX + "EXTRA_MIME_TYPE");
        String parent = intent.getStringExtra(EXTRA_PREFIX + "EXTRA_PARENT_URI");
        long size = intent.getLongExtra(EXTRA_PREFIX + "EXTRA_FILE_SIZE", 0L);
        long modified = intent.getLongExtra(EXTRA_PREFIX + "EXTRA_FILE_MODIFIED", System.currentTimeMillis());
        MxFile file = new MxFile(name != null ? name : uri.getLastPathSegment(), mimeType, uri,
                parent != null ? Uri.parse(parent) : null, null, new Date(modified), size, null);
        Intent open = new Intent();
        open.setClassName(context.getPackageName(), "com.lormelio.mx.OpenActivity");
        open.putExtra("file", file);
        open.putExtra("com.lormelio.android.openedFromWidget", true);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }

    /** The widget's list bound to {@link HomeWidgetService}, with its rows' taps sent back here. */
    private static RemoteViews buildViews(Context context, int appWidgetId) {
        int listId = ResourceIds.getId("widget_list");
        RemoteViews views = new RemoteViews(context.getPackageName(), ResourceIds.getLayout("home_widget"));

        Intent service = new Intent(context, HomeWidgetService.class);
        service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data makes the intent of each widget distinct, so each gets its own factory.
        service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(listId, service);
        views.setEmptyView(listId, ResourceIds.getId("widget_empty"));

        Intent template = new Intent(FM_ACTION);
        template.setClassName(context.getPackageName(), QOHomeWidgetProvider.class.getName());
        PendingIntent pending = PendingIntent.getBroadcast(context, appWidgetId, template,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(listId, pending);
        return views;
    }
}
