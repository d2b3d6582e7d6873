/*
 * Builds and manages the sheet tab bar. setSheets inflates one tab view per sheet name into the
 * tabs group and records each view's index in tabIndexes; on tablets it also appends an add-sheet
 * tab. onClick turns taps into listener calls. Only the active tab gets the close button and
 * gesture detection, plus long-click drag support on tablets. During a drag, the insertMarker
 * image is positioned with getTabPosition and buildInsertMarkerParams, two timers drive
 * auto-scroll near the screen edges, and hideInsertMarker ends the drag. Many fields are
 * package-visible because the listener classes read and write them directly.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.sheetsbar.TabsGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class SheetTabsController implements View.OnClickListener, SheetTabsHost {
  /**
   * Image shown during a tab drag to mark the drop slot; it is added to the outer container, not
   * to the tabs group.
   */
  View insertMarker;
  /**
   * Created lazily by addTabListener, so it is null until the first listener is added.
   */
  ArrayList<SheetTabListener> tabListeners;
  Quicksheet quicksheet;
  TabsGroup tabsGroup;
  HorizontalScrollView tabsScroll;
  private FrameLayout container;
  List<String> sheetNames;
  /**
   * Maps each tab view, including the tablet add tab, to its position; it is cleared and refilled
   * by every setSheets call.
   */
  Map<View, Integer> tabIndexes;
  List<SheetTabObserver> sheetObservers = new ArrayList<SheetTabObserver>();
  String activeSheetName;
  /**
   * Set by a long click on the active tab and cleared by hideInsertMarker; TabDragListener acts on
   * touches only while it is true.
   */
  boolean dragging = false;
  int activeIndex = 0;
  /**
   * Drop slot of the current drag; rewritten by every buildInsertMarkerParams call and read when
   * the drag ends.
   */
  int insertIndex = 0;
  TouchGestureDetector gestureDetector;
  /**
   * TabDragListener starts at most one of these at a time, stopping the opposite one first; a
   * stopped timer is set back to null.
   */
  Timer leftScrollTimer;
  Timer rightScrollTimer;
  
  /**
   * Finds the tab bar views in the quicksheet activity, adds the hidden insert marker to the
   * container, and wires the gesture detector that TabTouchListener feeds.
   */
  public SheetTabsController(FrameLayout container, Quicksheet quicksheet)
  {
    this.container = container;
    tabsGroup = (TabsGroup) quicksheet.findViewById(ResourceIds.viewId("sheets_bar"));
    tabsScroll = (HorizontalScrollView) quicksheet.findViewById(ResourceIds.viewId("sheets_bar_container"));
    this.quicksheet = quicksheet;
    tabIndexes = Collections.synchronizedMap(new HashMap<View, Integer>());
    this.insertMarker = new ImageView(quicksheet);
    ((ImageView) insertMarker).setImageDrawable(quicksheet.getResources().getDrawable(
        ResourceIds.drawableId("tab_insert_sheet_icon")));
    FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    insertMarker.setLayoutParams(lParams);
    insertMarker.setVisibility(View.GONE);
    this.container.addView(insertMarker);
    gestureDetector = new TouchGestureDetector(this.quicksheet, new AddSheetGestureListener(
        this));
  }

  /**
   * Maps a screen x to a drop slot and the marker's x, both adjusted for the scroll offset. There
   * must be at least one child, because the last child is read unconditionally. If x lies left of
   * the last child, the code scans for the child containing x and returns its slot and left edge,
   * or (0, -15) when no child contains it. Otherwise it returns the slot before the last child, at
   * that child's left edge.
   */
  final Pair<Integer, Integer> getTabPosition(int x)
  {
    int tabCount = tabsGroup.getChildCount() - 1;
    View lastTab = tabsGroup.getChildAt(tabCount);
    boolean overLastTabs = x < lastTab.getLeft() - tabsScroll.getScrollX();
    if (overLastTabs) {
      int position = 0;
      // fallback offset when x lies over no tab
      int checkOn = -15;
      for (int i = 0; i <= tabCount; i++) {
        View child = tabsGroup.getChildAt(i);
        int right = child.getRight();
        int left = child.getLeft();
        if (x >= left - tabsScroll.getScrollX() && x < right - tabsScroll.getScrollX()) {
          position = i;
          // Slots after the active tab are reduced by one, so positions count as if the active tab
          // were taken out of the row. With activeIndex 1, x over child 3 gives slot 2.
          if (position > activeIndex) {
            position = position - 1;
          }
          checkOn = left - tabsScroll.getScrollX();
          break;
        }
      }
      return new Pair<Integer, Integer>(position, checkOn);
    }
    return new Pair<Integer, Integer>(tabCount - 1, tabsGroup.getChildAt(tabCount).getLeft()
        - tabsScroll.getScrollX());
  }

  @Override
  public final void setTabBarVisibility(int visibility)
  {
    tabsGroup.setVisibility(visibility);
  }

  /**
   * Side effect: stores the chosen slot in insertIndex. The margins centre the marker on the slot
   * edge, 5 px above the top. For an edge at 200 and a marker 24 px wide, the left margin is 188.
   */
  final FrameLayout.LayoutParams buildInsertMarkerParams(int x)
  {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.LEFT | Gravity.TOP;
    Pair<Integer, Integer> p = getTabPosition(x);
    insertIndex = p.first;
    // The marker's measured width is 0 until it has been laid out, so the centring takes effect
    // only once it is visible.
    lp.setMargins(p.second - insertMarker.getWidth() / 2, -5, 0, 0);
    return lp;
  }

  @Override
  public final void addTabListener(SheetTabListener listener)
  {
    if (tabListeners == null) {
      tabListeners = new ArrayList<SheetTabListener>();
    }
    tabListeners.add(listener);
  }

  private void notifyTabListeners(Integer i)
  {
    // Every listener gets the tapped sheet index; nothing happens while the list is null or empty.
    if (tabListeners != null && tabListeners.size() > 0) {
      for (SheetTabListener l : tabListeners) {
        l.onEditRequested(i);
      }
    }
  }

  @Override
  public final void addSheetObserver(SheetTabObserver sheetObserver)
  {
    sheetObservers.add(sheetObserver);
  }

  /**
   * Creates the tabs.
   */
  @Override
  public final void setSheets(List<String> sheets, int activeIndex)
  {
    // Replaces all tabs: old views and index entries are dropped, and sheets is kept by reference
    // as sheetNames, which the listeners read for the sheet count.
    this.activeIndex = activeIndex;
    this.sheetNames = sheets;
    tabsGroup.removeAllViews();
    tabIndexes.clear();
    int index = 0;
    for (String sheetName : sheets) {
      View tabView;
      // Only the active tab uses the active layout and gets the touch listener that feeds the
      // gesture detector.
      if (index == activeIndex) {
        tabView = View.inflate(tabsGroup.getContext(), ResourceIds.layoutId("sheet_active_tab_view"),
            null);
        tabView.setOnTouchListener(new TabTouchListener(this));
      } else {
        tabView = View.inflate(tabsGroup.getContext(), ResourceIds.layoutId("sheet_tab_view"), null);
      }
      tabsGroup.addView(tabView);
      tabIndexes.put(tabView, index);
      TextView textView = ((TextView) tabView.findViewById(ResourceIds.viewId("tab_text_view")));
      textView.setText(sheetName);
      // Text is 18 on tablets and 13 on phones; the active tab is raised to 21 or 15 below.
      textView.setTextSize(DeviceUtils.isTablet(quicksheet.getResources()) ? 18 : 13);
      tabView.setOnClickListener(this);
      if (index == activeIndex) {
        textView.setTextSize(DeviceUtils.isTablet(quicksheet.getResources()) ? 21 : 15);
        tabsGroup.updateTabStates(activeIndex);
        activeSheetName = sheetName;
        ImageButton btn = ((ImageButton) tabView.findViewById(ResourceIds.viewId("tab_close_btn")));
        btn.setOnClickListener(new TabCloseListener(this, index, (byte) 0));
        // The close button stays hidden on phones and while only one sheet exists.
        if (sheetNames.size() == 1 || !DeviceUtils.isTablet()) btn.setVisibility(View.GONE);
      }
      if (DeviceUtils.isTablet())
        tabView.setOnLongClickListener(new TabLongClickListener(this, activeIndex));
      index++;
    }
    // The add tab takes the next index, equal to the sheet count, which onClick treats as the last
    // entry.
    if (DeviceUtils.isTablet()) {
      final View tabView;
      tabView = View.inflate(tabsGroup.getContext(), ResourceIds.layoutId("sheet_tab_add_view"), null);
      tabsGroup.addView(tabView);
      tabIndexes.put(tabView, index);
      tabView.setOnClickListener(this);
      ImageView btn = ((ImageView) tabView.findViewById(ResourceIds.viewId("tab_close_btn")));
      btn.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Click handler for the tabs and the add button.
   */
  @Override
  public final void onClick(View v)
  {
    // Views without a background, and views with no recorded index, are ignored.
    if (v == null || v.getBackground() == null || tabIndexes == null) return;
    Integer index = tabIndexes.get(v);
    if (index == null) return;
    // On tablets the last index is the add tab. With 3 sheets the indices run 0..3: a tap on 0..2
    // requests an edit of that sheet, and a tap on 3 calls onClear on every listener. On phones
    // every recorded index is a sheet tab.
    if (DeviceUtils.isTablet()) {
      if (index < tabIndexes.size() - 1)
        notifyTabListeners(index);
      else if (index == tabIndexes.size() - 1 && tabListeners != null && tabListeners.size() > 0) {
        for (SheetTabListener l : tabListeners) {
          l.onClear();
        }
      }
    } else if (index <= tabIndexes.size() - 1) {
      notifyTabListeners(index);
    }
  }

  @Override
  public final Rect getFirstTabBounds()
  {
    // Returns the first tab's screen bounds, or an empty Rect when the views or the tab are
    // missing.
    if (tabsGroup != null && tabsScroll != null) {
      View v = tabsGroup.getChildAt(0);
      if (v != null) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        int x = pos[0];
        int y = pos[1];
        int p2 = y + v.getHeight();
        int p1 = x + v.getWidth();
        return new Rect(x, y, p1, p2);
      }
    }
    return new Rect();
  }

  @Override
  public final ArrayList<SheetTabListener> getTabListeners()
  {
    return tabListeners;
  }

  /**
   * Cancelling the timer and clearing the field lets TabDragListener start a fresh timer the next
   * time the finger reaches that edge.
   */
  final void stopRightScroll()
  {
    if (rightScrollTimer != null) {
      rightScrollTimer.cancel();
      rightScrollTimer = null;
    }
  }

  final void stopLeftScroll()
  {
    if (leftScrollTimer != null) {
      leftScrollTimer.cancel();
      leftScrollTimer = null;
    }
  }

  final void stopScrollTimers()
  {
    stopLeftScroll();
    stopRightScroll();
  }

  @Override
  public final void hideInsertMarker()
  {
    // Also detaches the drag touch listener from the scroll view and clears dragging, which ends
    // the drag that TabLongClickListener started.
    insertMarker.setVisibility(View.GONE);
    tabsScroll.setOnTouchListener(null);
    dragging = false;
  }
}
