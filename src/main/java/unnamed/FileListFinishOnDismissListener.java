/*
 * Ends the file list activity as soon as the dialog it listens to is dismissed, so the activity
 * never outlives that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileListActivity;

public final class FileListFinishOnDismissListener implements DialogInterface.OnDismissListener {
  private FileListActivity activity;

  public FileListFinishOnDismissListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.finish();
  }
}
