/*
 * Refreshes the activity's menu items whenever the list selection moves to an item. Clearing the
 * selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.FileListActivity;

public final class FileSelectionListener implements AdapterView.OnItemSelectedListener {
  private FileListActivity activity;

  public FileSelectionListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // The position, view and id are not passed on; only the activity is handed to
    // refreshMenuItems.
    FileListActivity.refreshMenuItems(activity);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> adapterView) {}
}
