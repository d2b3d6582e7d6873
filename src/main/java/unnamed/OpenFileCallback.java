/*
 * Handles the result of opening a file. On success, the copy request and its target go to
 * OpenFileIntentTask, which launches the viewer. On error, the progress dialog is closed; a
 * cancellation finishes the activity quietly, and any other error is logged and shown.
 */
package unnamed;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileNotFoundException;

import java.util.concurrent.CancellationException;

public final class OpenFileCallback implements ResultCallback2 {
  /**
   * Package-visible so OpenFileIntentTask can reach the activity and the widget flag.
   */
  final OpenActivity activity;
  final boolean fromWidget;

  public OpenFileCallback(OpenActivity anActivity, boolean aFromWidget) {
    this.activity = anActivity;
    fromWidget = aFromWidget;
  }

  @Override
  public final void onError2(Exception error) {
    OpenActivity.getProgressDialog(activity).dismiss();
    if(error instanceof CancellationException) {
      activity.finish();
    } else {
      // A file that was not found is also dropped from the application's history before the error
      // is shown.
      if (error instanceof FileNotFoundException) {
        ((MxApplication) this.activity.getApplication()).getHistory().removeFile(OpenActivity.getFile(this.activity).getUri());
      }
      AppLog.logException("Error opening file", error);
      OpenActivity.showError(activity, error);
    }
  }

  @Override
  public final void onSuccess(Object result) {
    FileCopyRequest request = (FileCopyRequest) result;
    MxFile target = request.target;
    new OpenFileIntentTask(this, request, target).execute(new Void[0]);
  }
}
