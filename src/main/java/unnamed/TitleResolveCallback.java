/*
 * Sets the activity title after a location lookup. A failure or a null Uri sets the plain title,
 * while a Uri starts a file listing there, whose BreadcrumbCallback may append the matching
 * entry's name.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.FileListActivity;

public final class TitleResolveCallback implements ResultCallback2 {
  final FileListActivity activity;
  final String title;

  public TitleResolveCallback(FileListActivity activity, String title) {
    this.activity = activity;
    this.title = title;
  }

  @Override
  public final void onError2(Exception ex) {
    activity.setTitle(title);
  }

  @Override
  public final void onSuccess(Object result) {
    Uri locationUri = (Uri)result;
    if (locationUri == null) {
      activity.setTitle(title);
      return;
    }
    activity.getAppStore().listFiles(locationUri, new BreadcrumbCallback(this));
  }
}
