/*
 * Timer task that, when run, notifies the given home widget ids through the factory's context; the
 * factory schedules it after a reload.
 */
package unnamed;

import java.util.TimerTask;

final class WidgetRefreshTask extends TimerTask {
	private HomeWidgetRemoteViewsFactory widget;
	private int[] appWidgetIds;

	WidgetRefreshTask(HomeWidgetRemoteViewsFactory widget, int[] appWidgetIds) {
		this.widget = widget;
		this.appWidgetIds = appWidgetIds;
	}

	@Override
	public final void run() {
		IoUtils.notifyHomeWidgets(widget.context, appWidgetIds);
	}
}
