/*
 * Runs when the error dialog from ParentResolveCallback closes. Only for a FileNotFoundException
 * does it remove the failed Uri from the activity's file history and request a refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.exceptions.FileNotFoundException;

final class NotFoundDismissListener implements DialogInterface.OnDismissListener {
  private ParentResolveCallback parent;
  private Exception error;

  NotFoundDismissListener(ParentResolveCallback parent, Exception error) {
    this.parent = parent;
    this.error = error;
  }

  // A location that no longer exists is dropped from the history.
  @Override
  public final void onDismiss(DialogInterface dialog) {
    // A null error, which ParentResolveCallback passes when the resolved Uri is null, fails
    // instanceof and leaves the history untouched.
    if ((error instanceof FileNotFoundException)) {
      parent.activity.getFileHistory().removeFile(parent.uri);
      FileListActivity.requestRefresh(parent.activity);
    }
  }
}
