/*
 * Runs a ClipboardTask with operation code 1 on the given files and target parent Uri. After the
 * base class shows its result, the activity's listing is reset so it reflects the change.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.engine.MxFile;

public final class CopyFilesTask extends ClipboardTask {
  private FileListActivity activity;

  public CopyFilesTask(FileListActivity activity, Context context, Clipboard clip, MxFile[] dataSet, Uri parentUri, String parentTitle) {
    super(context, clip, dataSet, parentUri, 1, parentTitle);
    this.activity = activity;
  }

  @Override
  protected final void showResult(Void result) {
    super.showResult(result);
    activity.resetListing();
  }
}
