/*
 * Whenever the attached dialog is dismissed, for any reason, the open activity reports
 * RESULT_CANCELED to its caller and closes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.lormelio.mx.OpenActivity;

public final class OpenCancelOnDismissListener implements DialogInterface.OnDismissListener {
  private OpenActivity activity;

  public OpenCancelOnDismissListener(OpenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
