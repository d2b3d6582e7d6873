/*
 * Finishes a paste. On success it closes the progress dialog, sets RESULT_OK with the cut flag and
 * the clipboard's files, and runs PasteFinishTask, which finishes the activity after the base task
 * shows its result. On error it does nothing if the activity is already finishing. Otherwise a
 * cancellation ends the activity with RESULT_CANCELED, while other errors are logged and shown,
 * with a dedicated message for low memory.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qo.android.R;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.exceptions.NotEnoughMemoryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

public final class PasteCallback implements ResultCallback2 {
  /**
   * Package-visible so PasteFinishTask can finish the activity.
   */
  final PasteActivity activity;
  private ProgressBarDialog progressDialog;
  private Clipboard clipboard;

  public PasteCallback(PasteActivity anActivity, ProgressBarDialog aProgressDialog, Clipboard aClipboard) {
    activity = anActivity;
    progressDialog = aProgressDialog;
    clipboard = aClipboard;
  }

  @Override
  public final void onError2(Exception error) {
    // Once the activity is finishing, the dialog is left alone and no error is shown.
    if (!activity.isFinishing()) {
      progressDialog.dismiss();
      if(error instanceof CancellationException) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
      } else if (error instanceof NotEnoughMemoryException) {
        AppLog.logException("Error pasting due not enough memory", error);
        String errorMessageFull = activity.getString(ResourceIds.getString("not_enough_memory"));
        PasteActivity.showError(activity, error, errorMessageFull);
      } else {
        AppLog.logException("Error pasting", error);
        String errorMessageFull = activity.getString(R.string.error_paste_could_not_paste);
        PasteActivity.showError(activity, error, errorMessageFull);
      }
    }
  }

  @Override
  public final void onSuccess(Object result) {
    progressDialog.dismiss();
    Intent intent = new Intent();
    intent.putExtra("cut", clipboard.isCut());
    // The files are copied into an ArrayList so they can go into the intent as one extra.
    intent.putExtra("com.lormelio.android.Files", new ArrayList(Arrays.asList(clipboard.getFiles())));
    ClipboardTask clipboardTask = new PasteFinishTask(this, clipboard);
    // The result is set before the task starts, so it is already in place when PasteFinishTask
    // calls finish.
    activity.setResult(Activity.RESULT_OK, intent);
    clipboardTask.execute(new Void[0]);
  }
}
