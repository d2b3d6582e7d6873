/*
 * Closes the open activity whenever its dialog is dismissed, without setting a result first,
 * unlike the listener that reports RESULT_CANCELED.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.OpenActivity;

public final class OpenFinishOnDismissListener implements DialogInterface.OnDismissListener {
  private OpenActivity activity;

  public OpenFinishOnDismissListener(OpenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.finish();
  }
}
