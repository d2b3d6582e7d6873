package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.OpenActivity;

/**
 * Finishes the activity whenever the dialog is dismissed, without setting a result.
 */
public final class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {
  private OpenActivity activity;

  public FinishOnDismissListener2(OpenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.finish();
  }
}
