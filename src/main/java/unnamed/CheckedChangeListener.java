/*
 * Writes a checkbox's new checked state into the model, for the entry at the row position captured
 * when the row was bound.
 */
package unnamed;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  private FileListAdapter adapter;
  private final int position;

  CheckedChangeListener(FileListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    FileGroupList groupList = adapter.data;
    int i = position;
    Object entry = groupList.items.get(i);
    
    // An entry that is not an Integer, or is a negative Integer, is ignored and leaves the model
    // unchanged.
    if (((entry instanceof Integer)) && (((Integer)entry).intValue() >= 0)) {
      groupList.model.setSelectedAt(((Integer)entry).intValue(), isChecked);
    }
  }
}
