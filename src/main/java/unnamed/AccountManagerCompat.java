package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Static helpers shared by the file manager. notifyChange tells the home-screen widget
 * (QOHomeWidgetProvider) that the recent or pinned documents changed, so that it reloads its lists.
 */
public final class AccountManagerCompat {

    private static final String WIDGET_PREFIX = "com.qo.android.widgets.homewidget.";
    /** The widget's action; source 3 means the file manager sent it. */
    private static final String WIDGET_ACTION = WIDGET_PREFIX + "FM_ACTION";
    private static final int SOURCE_FILE_MANAGER = 3;

    private AccountManagerCompat() {
    }

    /** Makes the given widgets (all of them for null) reload their document lists. */
    public static void notifyChange(Context context, int[] widgetIds) {
        Intent intent = new Intent(WIDGET_ACTION);
        intent.setClassName(context.getPackageName(), "com.qo.android.widgets.homewidget.QOHomeWidgetProvider");
        intent.putExtra(WIDGET_PREFIX + "ACTION_SOURCE", SOURCE_FILE_MANAGER);
        if (widgetIds != null) {
            intent.putExtra(WIDGET_PREFIX + "WIDGET_IDS", widgetIds);
        }
        context.sendBroadcast(intent);
    }
}
