/*
 * Touch handler put on the tab scroll view while a sheet is dragged. While the controller's
 * dragging flag is set, a move either repositions the insert marker or starts an auto-scroll timer
 * near a screen edge. A lift ends the drag and queues a reorder action from the active sheet index
 * to the controller's insertIndex, while a cancel only hides the marker. Every touch is consumed,
 * even when no drag is in progress.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.Timer;

final class TabDragListener implements View.OnTouchListener {
  private SheetTabsController controller;
  private ScrollTask leftScrollTask;
  private ScrollTask rightScrollTask;

  TabDragListener(SheetTabsController controller)
  {
    this.controller = controller;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if (controller.dragging) {
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
          // The marker and timers are cleared before queuing; insertIndex still holds the slot
          // from the last buildInsertMarkerParams call.
          controller.hideInsertMarker();
          controller.stopScrollTimers();
          int selectedIndex = controller.quicksheet.getSheetViewController().getSpreadsheet()
              .getActiveSheetIndex();
          final UndoableAction action = ActionsFactory.getInstance().createReorderSheets(
              controller.tabListeners, selectedIndex, controller.insertIndex);
          ActionsFactory.getInstance().queueAction(action);
          break;
        case MotionEvent.ACTION_MOVE:
          // The raw screen x is what the marker is placed by, while the view-relative getX drives
          // the edge tests below.
          int x = (int) event.getRawX();
          Display display = ((WindowManager) controller.quicksheet
              .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
          int width = display.getWidth();
          //if drag is near the end
          int rightBorder = controller.tabsGroup.getChildAt(controller.tabsGroup.getChildCount() - 1).getLeft()
              - controller.tabsScroll.getScrollX();
          // Beyond the last tab's visible left edge there is no auto-scroll; the marker is placed
          // at the final slot.
          if (event.getX() > rightBorder) {
            controller.stopScrollTimers();
            FrameLayout.LayoutParams lp = controller.buildInsertMarkerParams(x);
            controller.insertMarker.setLayoutParams(lp);
            controller.insertMarker.invalidate();
          } else {
            // Edge zones are fractions of the display width: on phones below 15% and above 85%, on
            // tablets below 1% and above 90%. On a 1000 px wide phone, x below 150 scrolls left
            // and x above 850 scrolls right.
            float leftAreaControl = 0.15f;
            float rightAreaControl = 0.85f;
            if (DeviceUtils.isTablet(controller.quicksheet.getResources())) {
              leftAreaControl = 0.01f;
              rightAreaControl = 0.90f;
            }
            if (event.getX() < width * leftAreaControl
                || event.getX() > width * rightAreaControl) {
              if (event.getX() < width * leftAreaControl * 1.0f) {
                ScrollTask task = new ScrollTask(controller, x, true);
                // A timer is created only when none is running. It stops the opposite timer and
                // fires at once, then every 750 ms; while it runs, later moves only update its
                // target x.
                if (controller.leftScrollTimer == null) {
                  controller.leftScrollTimer = new Timer();
                  controller.stopRightScroll();
                  leftScrollTask = task;
                  controller.leftScrollTimer.scheduleAtFixedRate(task, 0, 750);
                } else if (leftScrollTask != null) {
                  leftScrollTask.setTargetIndex(x);
                }
              } else {
                ScrollTask task = new ScrollTask(controller, x, false);
                if (controller.rightScrollTimer == null) {
                  controller.rightScrollTimer = new Timer();
                  controller.stopLeftScroll();
                  rightScrollTask = task;
                  controller.rightScrollTimer.scheduleAtFixedRate(task, 0, 750);
                } else if (rightScrollTask != null) {
                  rightScrollTask.setTargetIndex(x);
                }
              }
            } else {
              // Between the edge zones, auto-scroll stops and the marker follows the finger.
              controller.stopScrollTimers();
              FrameLayout.LayoutParams lp = controller.buildInsertMarkerParams(x);
              controller.insertMarker.setLayoutParams(lp);
              controller.insertMarker.invalidate();
            }
          }
          // Moves return here, so they skip the hideInsertMarker call below.
          return true;
        case MotionEvent.ACTION_CANCEL:
          break;
        default:
          return true;
      }
      // Reached after ACTION_UP and ACTION_CANCEL.
      controller.hideInsertMarker();
    }
    return true;
  }
}
