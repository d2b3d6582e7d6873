/*
 * Scrolls one content child both ways: the child is measured without bounds, drags move the scroll
 * position by the finger's movement, and smoothScrollBy animates through an OverScroller that
 * computeScroll drives frame by frame. Every position passes through scrollTo, which clamps it to
 * the child's size and reposts a delayed notifier, so the notifier runs once 100 ms after the last
 * scroll step. The gesture detector receives the touch events, and the static getters give outside
 * classes the callback and handler.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import unnamed.ScrollCallback;
import unnamed.ScrollCallbackRunnable;
import unnamed.ScrollGestureListener;
import unnamed.ScrollHandler;
import unnamed.TouchGestureDetector;

/**
 * A frame that scrolls its content both horizontally and vertically: drags move the content, flings
 * go to the scroll handler when one is set, and the scroll callback hears when scrolling stops.
 */
public class BiScrollView extends FrameLayout {

  /** Delay after the last scroll step before the callback is told that scrolling stopped. */
  private static final int SCROLL_STOP_DELAY = 100;

  /**
   * Runs smoothScrollBy animations; a touch down while it is still running is taken as the start
   * of a drag.
   */
  private final OverScroller scroller;
  private final TouchGestureDetector flingDetector;
  private final Runnable scrollStopNotifier;
  private ScrollCallback scrollCallback;
  private ScrollHandler scrollHandler;
  /**
   * The last touch point. In onInterceptTouchEvent it stays at the down point, so the slop test
   * measures the total movement.
   */
  private float lastX;
  private float lastY;
  private boolean dragging;

  public BiScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scroller = new OverScroller(context);
    // The detector sees the down in onInterceptTouchEvent and every event that reaches
    // onTouchEvent.
    flingDetector = new TouchGestureDetector(context, new ScrollGestureListener(this, (byte) 0));
    scrollStopNotifier = new ScrollCallbackRunnable(this, (byte) 0);
  }

  public static ScrollCallback getScrollCallback(BiScrollView view) {
    return view.scrollCallback;
  }

  public static ScrollHandler getScrollHandler(BiScrollView view) {
    return view.scrollHandler;
  }

  public final void setScrollCallback(ScrollCallback callback) {
    this.scrollCallback = callback;
  }

  public final void setScrollHandler(ScrollHandler handler) {
    this.scrollHandler = handler;
  }

  /**
   * Lays the content out again and brings the scroll position back inside the content.
   */
  public final void refreshPanel() {
    requestLayout();
    // Re-clamps the current position against the child's present size.
    scrollTo(getScrollX(), getScrollY());
    invalidate();
  }

  public final void smoothScrollBy(int dx, int dy) {
    // Aborting leaves the scroll where the animation stood, so the new animation starts from
    // there.
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
    int x = clampX(getScrollX() + dx);
    int y = clampY(getScrollY() + dy);
    // Start and delta come from the clamped target, so the animation stays inside the content. For
    // example, scrollX 50 with dx -80 gives the target clampX(-30) = 0 and a delta of -50.
    scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
    postInvalidateOnAnimation();
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(clampX(x), clampY(y));
    // Removing the pending notifier before posting it pushes it back on each step.
    removeCallbacks(scrollStopNotifier);
    postDelayed(scrollStopNotifier, SCROLL_STOP_DELAY);
  }

  @Override
  public void computeScroll() {
    // computeScrollOffset returns true while the animation runs; each frame scrolls and then asks
    // for another frame.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidateOnAnimation();
    }
  }

  @Override
  protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    // The content may be larger than this view in both directions; it is told this view's size.
    child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentWidthMeasureSpec), MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentHeightMeasureSpec), MeasureSpec.UNSPECIFIED));
  }

  /**
   * Margins and used space are ignored; the child gets the same unbounded measure as in
   * measureChild.
   */
  @Override
  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
      int parentHeightMeasureSpec, int heightUsed) {
    measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      lastX = ev.getX();
      lastY = ev.getY();
      // A down during a running animation is intercepted at once, so onTouchEvent can stop the
      // animation.
      dragging = !scroller.isFinished();
      flingDetector.onTouchEvent(ev);
      break;
    case MotionEvent.ACTION_MOVE:
      int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
      if (Math.abs(ev.getX() - lastX) > slop || Math.abs(ev.getY() - lastY) > slop) {
        dragging = true;
      }
      break;
    default:
      break;
    }
    // Once this returns true, the rest of the gesture comes to onTouchEvent instead of the child.
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    flingDetector.onTouchEvent(ev);
    switch (ev.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      if (!scroller.isFinished()) {
        scroller.abortAnimation();
      }
      lastX = ev.getX();
      lastY = ev.getY();
      return true;
    case MotionEvent.ACTION_MOVE:
      // A finger moving right gives a negative dx and scrolls toward the left edge. The cast drops
      // fractions, so a move from 100 to 97.6 gives 2.
      int dx = (int) (lastX - ev.getX());
      int dy = (int) (lastY - ev.getY());
      lastX = ev.getX();
      lastY = ev.getY();
      scrollTo(getScrollX() + dx, getScrollY() + dy);
      return true;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // Clearing the flag lets the next gesture go to the child unless it moves past the slop.
      dragging = false;
      return true;
    default:
      return super.onTouchEvent(ev);
    }
  }

  /**
   * Only the first child counts. The highest position is the child's width less this view's width,
   * or 0 for a narrower child; a child 1200 wide in a view 800 wide allows 0 to 400.
   */
  private int clampX(int x) {
    if (getChildCount() == 0) {
      return 0;
    }
    int max = Math.max(0, getChildAt(0).getWidth() - getWidth());
    return Math.max(0, Math.min(x, max));
  }

  private int clampY(int y) {
    if (getChildCount() == 0) {
      return 0;
    }
    int max = Math.max(0, getChildAt(0).getHeight() - getHeight());
    return Math.max(0, Math.min(y, max));
  }
}
