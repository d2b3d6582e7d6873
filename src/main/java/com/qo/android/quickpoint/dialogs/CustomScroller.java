/*
 * Caps a scroll view's height at a fixed size in density-independent pixels, while letting its
 * first child measure at its full natural height.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ScrollView;

public class CustomScroller extends ScrollView {
  private Context context;

  public CustomScroller(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public CustomScroller(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // restrict the height of the dialog; the content takes its whole height, which the scroller scrolls
    getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    // The child was measured with an unspecified height, so this is its full content height, not
    // the visible height.
    int measuredWidth = getChildAt(0).getMeasuredWidth();
    int measuredHeight = getChildAt(0).getMeasuredHeight();
    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    final float cpdi = displayMetrics.density;
    final float dpdh = displayMetrics.heightPixels;
    // Screen height in dp: 1920 px at density 3 gives 640 dp, which is not under 600, so the cap
    // is 400 dp.
    final float minScreenDimen = dpdh / cpdi;

    int maxScrollHeight;
    if (minScreenDimen < 600.0F)
      maxScrollHeight = 300;
    else
      maxScrollHeight = 400;
    // Converts the dp cap to pixels: 400 dp at density 3 gives 1200 px.
    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxScrollHeight,
        context.getResources().getDisplayMetrics());

    // Content shorter than the cap keeps its own height; taller content is cut to the cap and
    // scrolled.
    int finalHeight = Math.min(height, measuredHeight);
    this.setMeasuredDimension(measuredWidth, finalHeight);
  }
}
