/*
 * When the dialog is cancelled, asks the CancellableTask passed in to stop through
 * requestCancel(). The dialog itself is not touched here.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileListActivity;

public final class CancelTaskListener implements DialogInterface.OnCancelListener {
  private FileListActivity activity;
  private CancellableTask task;

  public CancelTaskListener(FileListActivity activity, CancellableTask task) {
    this.activity = activity;
    this.task = task;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    task.requestCancel();
  }
}
