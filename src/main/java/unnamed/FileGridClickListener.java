/*
 * Handles taps in the cover-flow grid, acting only on the centred item. Depending on access and
 * the launching intent, it opens the file's location, returns the file for a pick request, or
 * opens the file.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.engine.MxFile;

public final class FileGridClickListener implements AdapterView.OnItemClickListener {
  private FileListActivity activity;

  public FileGridClickListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    if (activity.coverFlowView.isCenteredView(view)) {
      MxFile file = FileListActivity.getListModel(activity).getFileAt(position);
      if (activity.getAppStore().canAccess(file)) {
        FileListActivity.openFileLocation(activity, file);
      } else if (IoUtils.isPickIntent(activity.getIntent())) {
        FileListActivity.startPickActivity(activity, new MxFile[] { file });
      } else if ((activity.getIntent().hasExtra("com.lormelio.SAVE")) || (IoUtils.isSaveAsIntent(activity.getIntent()))) {} else {
        activity.resetListing();
        // The listing is reset before the file is opened with request code 14.
        OpenActivity.open(activity, file, 14);
      }
    }
  }
}
