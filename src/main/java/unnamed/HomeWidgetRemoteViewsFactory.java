/*
 * Supplies the rows of a home-screen widget's list of recent documents, one RemoteViews row per
 * PreviewItem. The items list is loaded from IoUtils.getRecentDocuments in onCreate and
 * onDataSetChanged, and getViewAt turns one item into a row with preview, name and date plus three
 * fill-in intents that tell which view was tapped. onDataSetChanged can schedule a
 * WidgetRefreshTask on the timer to notify this widget again 700 ms later, and onDestroy cancels
 * that timer.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class HomeWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Package-visible so WidgetRefreshTask can pass it to IoUtils.notifyHomeWidgets.
	 */
	final Context context;
	private final int appWidgetId;
	private final List<PreviewItem> items = new ArrayList<>();
	private final Timer refreshTimer = new Timer();
	/**
	 * True after a reload put a short recent list in twice; the next reload into an empty list
	 * then adds it once and clears the flag.
	 */
	private boolean showingDuplicates = false;

	public HomeWidgetRemoteViewsFactory(Context context, Intent widgetIntent) {
		this.context = context;
		// Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the launching intent carries no
		// widget id.
		appWidgetId = widgetIntent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public final int getCount() {
		synchronized (items) {
			return items.size();
		}
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the item id, so hasStableIds reports those ids as not stable.
		return position;
	}

	@Override
	public final RemoteViews getLoadingView() {
		// Returning null lets the host show its default loading view.
		return null;
	}

	@Override
	public final RemoteViews getViewAt(int position) {
		// Resolve widget resource identifiers
		final int itemLayout = ResourceIds.getLayout("home_widget_item");
		final int itemPreview = ResourceIds.getId("widget_item_preview");
		final int itemName = ResourceIds.getId("widget_item_text");
		final int itemModified = ResourceIds.getId("widget_item_modified_text");
		final int itemOpen = ResourceIds.getId("widget_item_pin_button");
		final int itemCopyToClipboard = ResourceIds.getId("widget_item_icon");

		RemoteViews result = new RemoteViews(context.getPackageName(), itemLayout);
		// An empty list yields the bare layout; otherwise position must lie inside the list.
		PreviewItem item = items.size() == 0 ? null : items.get(position);

		if (item == null)
			return result;

		final String fileName = item.name;
		final Long fileSize = item.size;
		// The item's path field is what gets passed as the MIME type, both to the thumbnail lookup
		// and to the EXTRA_MIME_TYPE extra.
		final String mimeType = item.path;
		final Uri fileUri = item.uri;
		final String date = DateFormat.getMediumDateFormat(context).format(item.date) + " "
				+ DateFormat.getTimeFormat(context).format(item.date);

		Bitmap preview = ThumbnailHelper.getPlaceholderThumbnail(fileUri, mimeType, context);
		// Without a placeholder thumbnail the row is left blank and gets no click intents.
		if (preview != null) {
			result.setImageViewBitmap(itemPreview, preview);
			result.setTextViewText(itemName, fileName);
			result.setTextViewText(itemModified, date);
			// INVISIBLE hides the itemOpen view for selected items but keeps its space, so rows
			// stay aligned.
			result.setViewVisibility(itemOpen, item.selected ? View.INVISIBLE : View.VISIBLE);
		} else {
			return result;
		}

		// Each fill-in intent carries the row position and an ACTION_SOURCE code: 0 for the
		// preview, 2 for the itemOpen view and 1 for the itemCopyToClipboard view; only the
		// preview's intent also holds MIME type, modified time and parent URI.
		Bundle data = new Bundle();
		data.putInt("com.qo.android.widgets.homewidget.EXTRA_ITEM", position);
		data.putInt("com.qo.android.widgets.homewidget.ACTION_SOURCE", 0);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_NAME", fileName);
		data.putLong("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE", fileSize);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_MIME_TYPE", mimeType);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_URI", fileUri.toString());
		data.putLong("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE", item.size);
		data.putLong("com.qo.android.widgets.homewidget.EXTRA_FILE_MODIFIED", item.date.getTime());
		data.putString("com.qo.android.widgets.homewidget.EXTRA_PARENT_URI", item.previewUri.toString());
		Intent intent = new Intent();
		intent.putExtras(data);
		result.setOnClickFillInIntent(itemPreview, intent);

		data = new Bundle();
		data.putInt("com.qo.android.widgets.homewidget.EXTRA_ITEM", position);
		data.putInt("com.qo.android.widgets.homewidget.ACTION_SOURCE", 2);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_NAME", fileName);
		data.putLong("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE", fileSize);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_URI", fileUri.toString());
		intent = new Intent();
		intent.putExtras(data);
		result.setOnClickFillInIntent(itemOpen, intent);

		data = new Bundle();
		data.putInt("com.qo.android.widgets.homewidget.EXTRA_ITEM", position);
		data.putInt("com.qo.android.widgets.homewidget.ACTION_SOURCE", 1);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_NAME", fileName);
		data.putLong("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE", fileSize);
		data.putString("com.qo.android.widgets.homewidget.EXTRA_FILE_URI", fileUri.toString());
		intent = new Intent();
		intent.putExtras(data);
		result.setOnClickFillInIntent(itemCopyToClipboard, intent);

		return result;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final void onCreate() {
		// Replaces any earlier rows with the current recent-documents list.
		items.clear();
		items.addAll(IoUtils.getRecentDocuments(context));
	}

	@Override
	public final void onDataSetChanged() {
		// Works as a cycle across calls: a call that finds rows clears them and schedules a
		// refresh, and a call that finds none loads the list. Example with three documents: the
		// first call clears the three rows and schedules; the next adds three rows and schedules
		// nothing. With one document and the flag clear, an empty list gets it twice (two rows),
		// sets the flag and schedules; the following calls clear, then load one row and reset the
		// flag.
		final boolean refreshData;
		synchronized (items) {
			List<PreviewItem> time = IoUtils.getRecentDocuments(context);
			int oldSize = items.size();
			int newSize = time.size();
			if (oldSize != 0)
				items.clear();

			if (oldSize == 0) {
				if (newSize >= 2 || showingDuplicates) {
					items.addAll(time);
					showingDuplicates = false;
					refreshData = false;
				} else {
					items.addAll(time);
					items.addAll(time);
					showingDuplicates = true;
					refreshData = true;
				}
			} else {
				refreshData = true;
			}
		}

		// The delayed refresh targets only this factory's widget id.
		int[] widgetIds = {appWidgetId};
		if (refreshData) {
			WidgetRefreshTask task = new WidgetRefreshTask(this, widgetIds);
			// The task runs 700 ms later on the timer's own background thread, not the caller's.
			refreshTimer.schedule(task, 700);
		}
	}

	@Override
	public final void onDestroy() {
		// Drops the cached items and stops the refresh timer when the widget's factory is torn down.
		refreshTimer.cancel();
		items.clear();
	}
}
