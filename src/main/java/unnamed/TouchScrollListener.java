/*
 * Closes the new-document menu when a move event reaches the attached view while the menu is
 * visible, and consumes that event. All other touches pass through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lormelio.mx.FileListActivity;

public final class TouchScrollListener implements View.OnTouchListener {
  private FileListActivity activity;

  public TouchScrollListener(FileListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    boolean shouldConsume = false;
    // Action 2 is MotionEvent.ACTION_MOVE, so a plain press or release never dismisses the menu.
    if ((event.getAction() == 2) && (FileListActivity.getNewDocumentMenu(activity) != null) && (FileListActivity.getNewDocumentMenu(activity).isVisible())) {
      FileListActivity.getNewDocumentMenu(activity).dismiss();
      shouldConsume = true;
    }
    return shouldConsume;
  }
}
