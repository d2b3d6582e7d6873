package com.qo.android.quicksheet.freezepane.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qo.android.quicksheet.freezepane.model.FreezePane;

import java.util.ArrayList;
import java.util.List;

import unnamed.FreezePaneController;
import unnamed.FreezePaneHost;
import unnamed.FreezePaneState;

/**
 * The frame over the sheet grid that holds the frozen-pane views (row strip, column strip and
 * corner). It keeps the pane states and their views, places each view at its pane's visible
 * rectangle and scrolls the panes with the grid.
 */
public class FreezePaneLayout extends FrameLayout {

  private FreezePaneController controller;
  private final List<Object> listeners = new ArrayList<Object>();
  private final List<FreezePaneState> paneStates = new ArrayList<FreezePaneState>();
  private final List<SimpleFreezePaneView> paneViews = new ArrayList<SimpleFreezePaneView>();
  private int viewportWidth;
  private int viewportHeight;
  private int orientation;

  public FreezePaneLayout(Context context) {
    super(context);
  }

  public FreezePaneLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FreezePaneLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void setController(FreezePaneController controller) {
    this.controller = controller;
  }

  public final FreezePaneController getController() {
    return controller;
  }

  /** Keeps a pane helper (layout, scroll or touch listener) for the life of this layout. */
  public final void addListener(Object listener) {
    listeners.add(listener);
  }

  /** Registers a pane state; a null state (no corner in a pane group) is skipped. */
  public final void addPane(FreezePaneState state) {
    if (state != null) {
      paneStates.add(state);
    }
  }

  /** Adds the view of one frozen pane, placed at its pane's visible rectangle. */
  public final void addPane(SimpleFreezePaneView view) {
    paneViews.add(view);
    addView(view, createParams(view));
  }

  public final void setOrientation(int orientation) {
    this.orientation = orientation;
    requestLayout();
  }

  public final int getOrientation() {
    return orientation;
  }

  public final void setViewportSize(int width, int height) {
    viewportWidth = width;
    viewportHeight = height;
    requestLayout();
  }

  public final int getViewportWidth() {
    return viewportWidth;
  }

  public final int getViewportHeight() {
    return viewportHeight;
  }

  /** Puts every pane back at the start of its scroll range. */
  public final void resetPanes() {
    for (SimpleFreezePaneView view : paneViews) {
      view.updateFreezePane(view.getFreezeCount(), 0, null);
    }
  }

  /**
   * Scrolls the panes with the grid: the row strip follows the horizontal scroll, the column
   * strip the vertical one, the corner stays put.
   */
  public final void layoutPanes(int scrollX, int scrollY, FreezePaneHost host) {
    for (SimpleFreezePaneView view : paneViews) {
      FreezePane.Location location = view.getPaneState().getLocation();
      int start = location == FreezePane.Location.ROW_FREEZE_PANE ? scrollX
          : location == FreezePane.Location.COLUMN_FREEZE_PANE ? scrollY : 0;
      view.updateFreezePane(view.getFreezeCount(), start, host);
      view.setLayoutParams(createParams(view));
    }
  }

  /** Redraws the pane views. */
  public final void refreshPanes() {
    for (SimpleFreezePaneView view : paneViews) {
      view.invalidate();
    }
  }

  /** Re-places the pane views after the pane set changed and redraws them; the frame shows while panes are frozen. */
  public final void rebuildPanes() {
    setVisibility(VISIBLE);
    for (SimpleFreezePaneView view : paneViews) {
      view.setLayoutParams(createParams(view));
    }
    refreshPanes();
  }

  /** Redraws the frame after the selection moved out of a pane. */
  public final void resetFrame() {
    refreshPanes();
    invalidate();
  }

  /** Redraws the frame from another thread's selection update. */
  public final void refreshFrame() {
    for (SimpleFreezePaneView view : paneViews) {
      view.postInvalidate();
    }
    postInvalidate();
  }

  /** Drops every pane, its view and state, and hides the frame. */
  public final void clear() {
    setVisibility(GONE);
    removeAllViews();
    paneViews.clear();
    paneStates.clear();
    invalidate();
  }

  @Override
  public void removeAllViews() {
    super.removeAllViews();
    paneViews.clear();
  }

  private FrameLayout.LayoutParams createParams(SimpleFreezePaneView view) {
    Rect rect = view.getPaneState().getVisibleRect();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
    params.leftMargin = rect.left + controller.host.getRowHeader().getHeaderWidth();
    params.topMargin = rect.top + controller.host.getColumnHeader().getHeaderHeight();
    // A pane draws at its place on the grid, so its view shows the grid from the pane's corner.
    view.scrollTo(rect.left, rect.top);
    return params;
  }
}
