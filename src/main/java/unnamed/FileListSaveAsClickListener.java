package unnamed;

import android.view.View;

import com.lormelio.mx.FileListActivity;

public final class FileListSaveAsClickListener implements View.OnClickListener {
  private FileListActivity activity;

  public FileListSaveAsClickListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Runs the save-as name check when the save button is clicked.
    FileListActivity.getSaveFileAsHelper(activity).confirmRename();
  }
}
