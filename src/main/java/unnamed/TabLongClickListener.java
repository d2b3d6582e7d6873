/*
 * Long-click handler that starts a sheet drag. It acts only when the pressed view's index equals
 * the stored position, at least two sheets exist, a sheet view controller is present and editing
 * is enabled. It then sets dragging, shows the insert marker at the next tab's edge and installs
 * TabDragListener on the scroll view. It returns true only when a drag starts.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

final class TabLongClickListener implements View.OnLongClickListener {
  private SheetTabsController controller;
  private int position;

  TabLongClickListener(SheetTabsController controller, int position)
  {
    this.controller = controller;
    this.position = position;
  }

  @Override
  public final boolean onLongClick(View v)
  {
    // The stored position is the active index that setSheets passed in, so only the active tab
    // passes this test.
    boolean isTapReachable = controller.tabIndexes.get(v).intValue() == position;
    if (isTapReachable && controller.sheetNames.size() > 1 && controller.quicksheet != null) {
      final SheetEditorController vc = controller.quicksheet.getSheetViewController();
      if (vc != null && Config.instance.isEditingEnabled()) {
        //only if sheet contains more than 1 tab
        controller.dragging = true;
        //try to get position of next tab
        int offset = controller.tabsGroup.getChildAt(position + 1).getLeft()
            - controller.tabsScroll.getScrollX();
        //if current element is the last one
        //try to calculate offset by left position of current
        if (position == controller.tabsGroup.getChildCount() - 1) {
          offset = controller.tabsGroup.getChildAt(position).getLeft()
              - controller.tabsScroll.getScrollX();
        }
        // This also sets insertIndex to the slot under that edge, so releasing without moving
        // still has a drop target.
        FrameLayout.LayoutParams lp = controller.buildInsertMarkerParams(offset);
        controller.insertMarker.setVisibility(View.VISIBLE);
        controller.insertMarker.setLayoutParams(lp);
        TabDragListener dragListener = new TabDragListener(controller);
        // The listener stays on the scroll view until hideInsertMarker removes it.
        controller.tabsScroll.setOnTouchListener(dragListener);
        return true;
      }
    }
    return false;
  }
}
