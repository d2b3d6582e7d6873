/*
 * In the background, loads the clipboard saved as clipboard.ser in the application's private files
 * directory, stores it on the application, and returns the stored clipboard as the task result.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.Clipboard;
import com.lormelio.mx.MxApplication;

import java.io.File;

public final class ClipboardLoadTask extends AsyncTask {
  private MxApplication app;

  public ClipboardLoadTask(MxApplication app) {
    this.app = app;
  }

  @Override
  protected final Object doInBackground() {
    MxApplication.setClipboard(app, Clipboard.load(new File(app.getFilesDir(), "clipboard.ser")));
    return MxApplication.getClipboard(this.app);
  }
}
