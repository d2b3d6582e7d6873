/*
 * Handles the result of resolving a Uri's parent. Both paths first clear the browse request and
 * dismiss the progress dialog; then a non-null Uri is opened as a folder, and anything else
 * reports an error.
 */
package unnamed;

import android.app.ProgressDialog;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.FileListActivity;

import java.util.concurrent.CancellationException;

public final class ParentResolveCallback implements ResultCallback2 {
  final FileListActivity activity;
  final Uri uri;
  private ProgressDialog progressDialog;

  public ParentResolveCallback(FileListActivity activity, ProgressDialog dialog, Uri uri) {
    this.activity = activity;
    progressDialog = dialog;
    this.uri = uri;
  }

  @Override
  public final void onError2(Exception ex) {
    FileListActivity.clearBrowseRequest(activity);
    progressDialog.dismiss();
    // Cancellation ends quietly, with no log and no dialog. A null exception, passed when the
    // result Uri is null, is not a CancellationException and so does show the dialog.
    if (!(ex instanceof CancellationException)) {
      AppLog.logException("Could not find a parent for uri=" + uri, ex);
      String userMsg = activity.getString(R.string.error_could_not_find_parent);
      ErrorDialogs.createErrorDialog(activity, ex, userMsg, new NotFoundDismissListener(this, ex));
    }
  }

  @Override
  public final void onSuccess(Object result) {
    Uri locationUri = (Uri)result;
    FileListActivity.clearBrowseRequest(activity);
    progressDialog.dismiss();
    if (locationUri != null) {
      FileListActivity.openFolder(activity, locationUri);
    } else {
      onError2(null);
    }
  }
}
