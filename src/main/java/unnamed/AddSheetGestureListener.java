/*
 * Handles a double tap on the active sheet tab. On tablets, if the touch falls inside the
 * on-screen bounds of the tab view at the spreadsheet's active sheet index, it refreshes the chart
 * strategy and runs a MoveSheetCommand. The command is built from the controller's active sheet
 * name, index, listeners and sheet names. The event is reported as consumed on every path.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

final class AddSheetGestureListener extends SimpleGestureListener {
  private SheetTabsController controller;

  AddSheetGestureListener(SheetTabsController controller)
  {
    this.controller = controller;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent e)
  {
    // On phones the double tap is consumed without doing anything.
    if (!DeviceUtils.isTablet()) return true;
    View selectedView = controller.tabsGroup.getChildAt(controller.quicksheet
                .getSheetViewController().getSpreadsheet().getActiveSheetIndex());
        Rect rect;
        if (selectedView != null) {
            rect = new Rect();
            selectedView.getGlobalVisibleRect(rect);
        } else {
            // With no child at the active index the rect stays empty, so the contains test below
            // fails and nothing runs.
            rect = new Rect();
        }
        if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
          if (controller.quicksheet != null) Quicksheet.refreshChartStrategy(controller.quicksheet);
          new MoveSheetCommand(controller.quicksheet, controller.activeSheetName,
              controller.activeIndex, controller.tabListeners, controller.sheetNames).execute();
        }
    return true;
  }
}
