/*
 * Lets a touch near a row's checkbox toggle the selection of that row in the model. The entry is
 * read at the stored position from the adapter's current group list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxTouchListener implements View.OnTouchListener {
  private FileListAdapter adapter;
  private View row;
  private int position;

  CheckBoxTouchListener(FileListAdapter adapter, View row, int position) {
    this.adapter = adapter;
    this.row = row;
    this.position = position;
  }

  // A press at or right of the checkbox (with some slack) toggles the row's selection.
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    boolean isFinished = false;

    View rowView = row;
    CheckBox cb = (CheckBox)rowView.findViewById(ResourceIds.id("file_marked"));
    // Only MotionEvent.ACTION_DOWN (0) counts, and x must exceed the checkbox's left edge minus
    // 20. With the checkbox at left 300, a press at x 281 toggles and a press at x 280 does not.
    if ((cb != null) && (event.getAction() == 0) && (event.getX() > cb.getLeft() - 20)) {
      FileGroupList groupList = adapter.data;
      int i = position;
      Object entry = groupList.items.get(i);
      if ((entry instanceof Integer)) {
        groupList.model.toggleSelection((Integer)entry);
      }
      // Returning true consumes the down event, so the row's own touch handling does not see it.
      isFinished = true;
    }
    return isFinished;
  }
}
