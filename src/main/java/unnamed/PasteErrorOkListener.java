/*
 * Answers a click on any button of the attached dialog, whatever its index, by calling cancel on
 * the pending recoverable paste error instead of retrying it.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

public final class PasteErrorOkListener implements DialogInterface.OnClickListener {
  private PasteActivity activity;
  private RecoverableError error;

  public PasteErrorOkListener(PasteActivity anActivity, RecoverableError anError) {
    activity = anActivity;
    error = anError;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    error.cancel();
  }
}
