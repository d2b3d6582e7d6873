/*
 * Adds a file to the recent documents off the UI thread and notifies the home widgets with null
 * ids, then after completion notifies them again from the UI thread and finishes the activity.
 */
package unnamed;

import android.content.Context;

import com.qo.android.AsyncTask;
import com.qo.android.widgets.homewidget.WidgetFileActivity;
import com.lormelio.mx.engine.MxFile;

public final class WidgetFileTask extends AsyncTask {
	private WidgetFileActivity activity;
	private MxFile file;

	public WidgetFileTask(WidgetFileActivity activity, MxFile file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	protected final Object doInBackground() {
		IoUtils.addRecentDocument(activity.getBaseContext(), file);
		IoUtils.notifyHomeWidgets(activity.getBaseContext(), null);
		return null;
	}

	@Override
	protected final void onPostExecute(Object object) {
		super.onPostExecute((Void) object);
		IoUtils.notifyHomeWidgets((Context) activity, (int[]) null);
		activity.finish();
	}
}
