/*
 * Touch listener on the active sheet tab that passes every event to the controller's gesture
 * detector, whose double taps reach AddSheetGestureListener. An ACTION_UP that the detector did
 * not consume hides the insert marker, ending any drag. It returns false, so the tab's own click
 * and long-click handling still run.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener {
  private SheetTabsController controller;

  TabTouchListener(SheetTabsController controller)
  {
    this.controller = controller;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    boolean consumed = controller.gestureDetector.onTouchEvent(event);
    if (!consumed) {
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
          controller.hideInsertMarker();
          break;
      }
    }
    return false;
  }
}
