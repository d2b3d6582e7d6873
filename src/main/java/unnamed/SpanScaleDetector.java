/*
 * Turns multi-pointer touch events into begin, scale and end callbacks on a ScaleGestureListener.
 * Each event recomputes the pointers' centroid and an average span around it, leaving out a
 * pointer being lifted. A gesture starts once the span moves more than spanSlop from lastSpan, is
 * reported on each move while inProgress, and ends on down, up, cancel, a zero span or a
 * pointer-count change.
 */
package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects scaling transformation gestures involving more than one pointer
 * ("multitouch").
 * 
 * @see ScaleGestureListener
 */
public final class SpanScaleDetector
{
  private final Context context;
  
  private final ScaleGestureListener listener;

  // the cutoff for how much the touch length must change in order to create a scale event
  private int spanSlop;

  private float focusX;

  private float focusY;

  /**
   * Given two pointers in {@link MotionEvent} we get two span values for X and Y separately
   */
  private float spanX;

  private float spanY;

  /**
   * Previous spans X and Y
   */
  private float prevSpanX;

  private float prevSpanY;

  /**
   * Current average span of pointers
   */
  public float currentSpan;

  /**
   * Previous average span of pointers
   */
  private float prevSpan;

  private float lastSpan;

  public boolean inProgress;

  public SpanScaleDetector(Context context, ScaleGestureListener listener)
  {
    this.context = context;
    this.listener = listener;
    // Twice the platform touch slop in pixels, so a small wobble of two fingers does not start a
    // scale.
    spanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
  }

  public final boolean onTouchEvent(MotionEvent event)
  {
    final int action = event.getActionMasked();

    final boolean streamComplete = (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL);
    // A new down or the end of the stream closes any open gesture and zeroes lastSpan, so the next
    // gesture must reach spanSlop from zero.
    if ((action == MotionEvent.ACTION_DOWN) || streamComplete)
    {
      if (inProgress)
      {
        listener.onScaleEnd(this);
        inProgress = false;
        lastSpan = 0;
      }

      if (streamComplete)
      {
        return true;
      }
    }

    final boolean configChange = (action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_POINTER_DOWN);

    final boolean wasInProgress = inProgress;

    // Determine focal point
    final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
    // A lifting pointer is still present in its own event, so it is skipped and the divisor is one
    // less.
    final int skipIndex = pointerUp ? event.getActionIndex() : -1;
    float sumX = 0, sumY = 0;
    final int count = event.getPointerCount();
    for (int i = 0; i < count; i++)
    {
      if (skipIndex == i)
      {
        continue;
      }
      sumX += event.getX(i);
      sumY += event.getY(i);
    }
    final int div = pointerUp ? count - 1 : count;
    float newFocusX = sumX / div;
    float newFocusY = sumY / div;
    focusX = newFocusX;
    focusY = newFocusY;

    // Determine average deviation from focal point
    float devSumX = 0, devSumY = 0;
    for (int i = 0; i < count; i++)
    {
      if (skipIndex == i)
      {
        continue;
      }
      devSumX += Math.abs(event.getX(i) - newFocusX);
      devSumY += Math.abs(event.getY(i) - newFocusY);
    }
    // The mean distance from the focus is doubled. For example, pointers at (0,0) and (30,40) give
    // focus (15,20), devX 30, devY 40 and newSpan 50.
    float devX = (devSumX / div) * 2;
    float devY = (devSumY / div) * 2;

    final float spanX = devX;
    final float spanY = devY;
    final float newSpan = FloatMath.sqrt((devX * devX) + (devY * devY));

    if (inProgress && ((newSpan == 0) || configChange))
    {
      listener.onScaleEnd(this);
      inProgress = false;
      lastSpan = newSpan;
    }

    // Rebase every span on the new pointer set, so the jump from adding or lifting a finger is not
    // reported as scaling.
    if (configChange)
    {
      prevSpanX = devX;
      this.spanX = devX;
      prevSpanY = devY;
      this.spanY = devY;
      prevSpan = newSpan;
      currentSpan = newSpan;
      lastSpan = newSpan;
    }

    // wasInProgress lets a gesture cut off by a pointer change restart at once; otherwise the span
    // must differ from lastSpan by more than spanSlop.
    if (!inProgress && newSpan != 0 && (wasInProgress || Math.abs(newSpan - lastSpan) > spanSlop))
    {
      prevSpanX = devX;
      this.spanX = devX;
      prevSpanY = devY;
      this.spanY = devY;
      prevSpan = newSpan;
      currentSpan = newSpan;
      inProgress = listener.onScaleBegin(this);
    }

    if (action == MotionEvent.ACTION_MOVE)
    {
      currentSpan = newSpan;
      this.spanX = spanX;
      this.spanY = spanY;

      if (inProgress)
      {
        listener.onScale(this);
      }

      // Saved after the callback, so onScale sees the previous move's spans alongside the current
      // ones.
      prevSpan = currentSpan;
      prevSpanX = this.spanX;
      prevSpanY = this.spanY;
    }

    return true;
  }
}
