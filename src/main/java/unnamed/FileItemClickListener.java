/*
 * Handles taps on list rows, and rows that are not an MxFile do nothing. A file is opened at its
 * location when the app store grants access, returned for a pick intent, or named into the save-as
 * helper for a save intent. Otherwise it is opened and its Uri is stored as the pending selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.engine.MxFile;

public final class FileItemClickListener implements AdapterView.OnItemClickListener {
  private FileListActivity activity;

  public FileItemClickListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    Object object = activity.listView.getAdapter().getItem(position);
    if ((object instanceof MxFile)) {
      MxFile mxFile = (MxFile)object;
      if (activity.getAppStore().canAccess(mxFile)) {
        FileListActivity.openFileLocation(activity, mxFile);
      } else if (IoUtils.isPickIntent(activity.getIntent())) {
        FileListActivity.startPickActivity(activity, new MxFile[] { mxFile });
      } else if ((activity.getIntent().hasExtra("com.lormelio.SAVE")) || (IoUtils.isSaveAsIntent(activity.getIntent()))) {
        // Without a save-as helper the tap has no effect.
        if (FileListActivity.getSaveFileAsHelper(activity) != null) {
          FileListActivity.getSaveFileAsHelper(activity).setName(mxFile.getName());
        }
      } else {
        activity.resetListing();
        OpenActivity.open(activity, mxFile, 14);
        if (mxFile != null) {
          FileListActivity.setPendingSelectionUri(activity, mxFile.getUri());
        }
      }
    }
  }
}
