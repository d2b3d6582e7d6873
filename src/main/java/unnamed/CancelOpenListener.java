/*
 * Passes a cancel of the dialog it is attached to, such as a back press or an outside touch, to
 * the open task by requesting that task's cancellation.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.OpenActivity;

public final class CancelOpenListener implements DialogInterface.OnCancelListener {
  private OpenActivity activity;
  private CancellableTask openTask;

  public CancelOpenListener(OpenActivity anActivity, CancellableTask anOpenTask) {
    activity = anActivity;
    openTask = anOpenTask;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    openTask.requestCancel();
  }
}
