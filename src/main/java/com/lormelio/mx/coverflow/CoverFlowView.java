/*
 * Renders a Gallery with a cover-flow effect: drawChild scales and shifts each child according to
 * its horizontal distance from the view's center, and records the child's resulting bounds in
 * itemRects. pointToPosition then hit-tests against those bounds in reverse drawing order, so a
 * touch lands on the cover drawn on top. getChildDrawingOrder draws the selected child last.
 * Scroll and fling gestures that start below getSelectedViewCenterY are consumed without moving
 * the gallery. Flings that start above it run at a fifth of their horizontal speed.
 */
package com.lormelio.mx.coverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * Main CoverFlow view that displays Bitmap files.
 */
public class CoverFlowView extends Gallery {
  /**
   * Drawn bounds of each child, indexed by child index. The array is sized from getCount() on the
   * first draw and enlarged when getCount() grows. Children not yet drawn have null entries.
   */
  private Rect[] itemRects;

  /**
   * Default Constructor.
   * 
   * @param context
   * @param attrs
   */
  public CoverFlowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUnselectedAlpha(1.0f);
    setStaticTransformationsEnabled(true);
  }

  /**
   * Default Constructor.
   * 
   * @param context
   * @param attrs
   */
  public CoverFlowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setUnselectedAlpha(1.0f);
    setStaticTransformationsEnabled(true);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.view.ViewGroup#drawChild(android.graphics.Canvas,
   * android.view.View, long)
   */
  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean ret = false;

    int centerX = getCenterX();
    int childCenterX = getViewCenterX(child);
    int diffX = centerX - childCenterX;
    canvas.save();

    int maxTranslation = getWidth() / 2;
    // Example: a width of 960 gives maxTranslation 480 and (480*130 - 6400)/480 = 116 after
    // integer division.
    int revisedTranslationDiff = (maxTranslation * 65 * 2 - 6400) / 480;

    // 1 for the centered child, falling off towards the edges
    float closeness = (float) (maxTranslation - Math.abs(diffX)) / maxTranslation;
    // Scale runs from 1.0 at a distance of maxTranslation to 2.8 at the center; with diffX 240 and
    // maxTranslation 480, closeness is 0.5 and scale is 1.9. Children farther out get negative
    // closeness and a scale below 1.
    float scale = 1.0f + 1.8f * closeness;
    float px = (child.getLeft() + child.getRight()) / 2;
    // The pivot sits a third of the child's height above its middle, which is the same pivot
    // getSelectedViewCenterY assumes.
    float py = (child.getTop() + child.getBottom()) / 2
        - ((child.getBottom() - child.getTop()) / 3)
        - ((2.8f - scale) * 0.0f);
    canvas.scale(scale, scale, px, py);

    float rot = closeness * 1500.0f;

    // The centered child (diffX 0) is never shifted; for diffX 240 and rot 750 the result is about
    // 240 - 237.0 = 3.0.
    float xTranslation = diffX - (diffX * 3000) / ((float) Math
        .sqrt(rot * rot + diffX * diffX) - rot + 3000.0f);

    boolean isChildOnRight = diffX > 0;
    int signToApply = isChildOnRight ? 1 : -1;

    // Continuing the example, 116 * (2.8 - 1.9) / 2.8 / 2 is about 18.6, subtracted with diffX's
    // sign, so xTranslation becomes about -15.6.
    xTranslation -= signToApply
        * ((revisedTranslationDiff * (2.8f - scale)) / 2.8f);

    float centerOffset = (2.8f - scale) * 0.0f;
    centerOffset += 4.0f;

    canvas.translate(xTranslation, centerOffset);

    ret = super.drawChild(canvas, child, drawingTime);
    // Reallocating the array discards every rect recorded on earlier draws.
    if (itemRects == null || itemRects.length < this.getCount()) {
      itemRects = new Rect[this.getCount()];
    }

    Matrix matrix = canvas.getMatrix();
    Rect temporaryRect = new Rect(child.getLeft(), child.getTop(),
        child.getRight(), child.getBottom());

    RectF rF = new RectF(temporaryRect);
    // The matrix includes the scale and translation applied above, so the mapped rectangle is the
    // child's transformed bounds.
    matrix.mapRect(rF);
    Rect rOff = new Rect();
    rF.round(rOff);

    int[] locationInWindow = new int[2];
    this.getLocationOnScreen(locationInWindow);

    // Subtracting this view's on-screen position gives bounds that can be compared with the x and
    // y passed to pointToPosition.
    rOff.offset(-locationInWindow[0], -locationInWindow[1]);

    // Remember the drawn bounds of the child for hit testing
    for (int childPosition = 0; childPosition < this.getCount(); childPosition++) {
      // getChildAt returns null past getChildCount(), so only attached children match; the rect is
      // stored under the child index, not the adapter position.
      View currentChild = this.getChildAt(childPosition);
      if (child == currentChild) {
        if (itemRects != null && childPosition >= 0
            && childPosition < itemRects.length) {
          itemRects[childPosition] = rOff;
        }
        break;
      }
    }

    canvas.restore();
    return ret;
  }

  /**
   * Orders the children from the outside to the inside so that the centered
   * child is drawn last, on top of its neighbours.
   * 
   */
  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    int selectedPosition = getSelectedItemPosition();
    if (selectedPosition >= 0) {
      int centerIndex;

      centerIndex = selectedPosition;
      // selectedPosition is an adapter position, and this estimates which child index holds it.
      // With 5 children: selection 1 gives index 1, selection 9 of 10 gives 5 - 1 = 4, and
      // selection 7 of 10 gives 2.
      if (selectedPosition >= childCount / 2) {
        if (childCount / 2 >= getAdapter().getCount() - selectedPosition) {
          centerIndex = childCount
              - (getAdapter().getCount() - selectedPosition);
        } else {
          centerIndex = childCount / 2;
        }
      }

      // With 5 children and centerIndex 2, the drawing order is 0, 1, 4, 3, 2.
      if (i == childCount - 1) {
        i = centerIndex;
      } else if (i >= centerIndex) {
        i = centerIndex + (childCount - 1) - i;
      }
    }

    return i;
  }

  /**
   * Returns the center x Coordinate of the view.
   * 
   * @param view
   */
  private static int getViewCenterX(View view) {
    return view.getLeft() + view.getWidth() / 2;
  }

  /**
   * Returns the center x coordinate of the content area of the coverFlowView,
   * excluding the padding.
   */
  private int getCenterX() {
    return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
        + getPaddingLeft();
  }

  public final int getSelectedViewCenterY() {
    int y = 0;

    View selectedView = getSelectedView();
    if (selectedView != null) {
      // Example with top 0 and bottom 300: 150 - 100 = 50 is drawChild's pivot, and adding 100 *
      // 2.8 = 280 gives 330, where the child's original middle lands at full scale.
      y = (selectedView.getTop() + selectedView.getBottom()) / 2
          + ((selectedView.getTop() - selectedView.getBottom()) / 3);

      y += (int) (((selectedView.getBottom() - selectedView.getTop()) / 3) * 2.8f);
    } else {
      y = this.getHeight() / 2;
    }

    return y;
  }

  public final boolean isCenteredView(View view) {
    return this.getCenterX() == getViewCenterX(view);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.widget.AbsSpinner#setSelection(int)
   */
  @Override
  public void setSelection(int position) {
    super.setSelection(position);
  };

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.Gallery#onDraw(android.graphics.Canvas)
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    boolean ret = false;
    // The lower region is everything below the centered cover's scaled middle.
    if (e1.getY() > getSelectedViewCenterY()) {
      ret = true;
      return true;
    } else {
      ret = super.onFling(e1, e2, velocityX / 5, velocityY);
    }
    return ret;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
      float distanceY) {
    boolean ret = false;

    if (e1.getY() > getSelectedViewCenterY()) {
      ret = true;
    } else {
      ret = super.onScroll(e1, e2, distanceX, distanceY);
    }
    return ret;
  }

  @Override
  public int pointToPosition(int x, int y) {
    int index = -1;

    // Walks drawing slots from last to first so the topmost cover wins where covers overlap.
    // Children without a recorded rect are skipped, and the result is -1 when nothing is hit.
    // Adding getFirstVisiblePosition() turns the child index back into an adapter position.
    for (int i = getChildCount() - 1; i >= 0; i--) {
      int orderedIndex = getChildDrawingOrder(getChildCount(), i);

      View child = getChildAt(orderedIndex);
      Rect rect = null;
      if (itemRects != null && orderedIndex >= 0
          && orderedIndex < itemRects.length) {
        rect = itemRects[orderedIndex];
      }

      if (child != null && child.getVisibility() == View.VISIBLE && rect != null
          && rect.contains(x, y)) {
        index = orderedIndex + this.getFirstVisiblePosition();
        break;
      }
    }

    return index;
  }
}
