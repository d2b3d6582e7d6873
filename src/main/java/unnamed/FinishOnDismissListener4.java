package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileListActivity;

public final class FinishOnDismissListener4 implements DialogInterface.OnDismissListener {
  private FileListActivity activity;

  public FinishOnDismissListener4(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Finishes without setting a result, so any earlier setResult value stands.
    activity.finish();
  }
}
