/*
 * Finishes the activity with result code 0 whenever the dialog is dismissed, however the dismissal
 * happened.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileListActivity;

public final class CancelOnDismissListener implements DialogInterface.OnDismissListener {
  private FileListActivity activity;

  public CancelOnDismissListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // setResult must come before finish() for the code to reach the caller.
    activity.setResult(0);
    activity.finish();
  }
}
