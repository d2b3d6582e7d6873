/*
 * In the background, removes the activity's current file from the recent documents; afterwards it
 * notifies the home widgets.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.AsyncTask;
import com.lormelio.mx.OpenActivity;

public final class LoadFileSystemTask extends AsyncTask {
  private OpenActivity activity;

  public LoadFileSystemTask(OpenActivity openActivity) {
    activity = openActivity;
  }

  @Override
  protected final Object doInBackground() {
    final Uri f = OpenActivity.getFile(activity).getUri();
    IoUtils.deleteRecentDocument(activity.hostContext, f);
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute((Void) result);
    // Passes a null array instead of a list of widget ids.
    IoUtils.notifyHomeWidgets(activity.hostContext, (int[]) null);
  }
}
