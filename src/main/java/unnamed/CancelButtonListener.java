/*
 * Ends the activity with result code 2 when the cancel button is clicked.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.FileListActivity;

public final class CancelButtonListener implements View.OnClickListener {
  private FileListActivity activity;

  public CancelButtonListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The result is set before finish() so that it is what the caller receives.
    activity.setResult(2);
    activity.finish();
  }
}
