/*
 * Vertical version of the resizable layout: every axis hook is overridden so that resizing changes
 * height, deltas come from y movement, the handle follows y, and auto-expansion uses the panel
 * height. The floating handle is a horizontal strip of arrows half as wide as the anchor, placed a
 * quarter of the anchor's width and height in from its top-left corner.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import unnamed.ResourceIds;

public class RelativeVerticalLayoutExt extends RelativeLayoutExt
{

  @Override
    public final int getHorizontalDelta(int dX, int dY, Point lastDelta)
  {
    // dX is ignored here. For example, dY 50 with lastDelta.y 30 gives 20.
    return dY - lastDelta.y;
  }

  @Override
    protected final int getAutoExpandSize(Context ctx)
  {
    // Also runs from the base constructor, so the panel height becomes the default autoExpandSize.
    return FileHorizontalScrollView.getPanelHeight((Activity) ctx);
  }

  @Override
    public final int getSizeWithDelta(final ViewGroup.LayoutParams params, final int dowsX)
  {
    return params.height + dowsX;
  }

  /**
   * The bitmap is h wide and as tall as the arrow, with one copy at the left edge and one flush
   * with the right edge. For example, with h 200 and an arrow width of 32, the copies cover
   * columns 0-32 and 168-200.
   */
  @Override
    protected final Bitmap createResizeHandle(int h)
  {
    Drawable drawable = context.getResources().getDrawable(ResourceIds.getDrawable("tbl_resize_vert_arrows"));
    Bitmap bitmap = Bitmap.createBitmap(h, drawable.getIntrinsicHeight(),
        Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.TRANSPARENT);

    Canvas holderCanvas = new Canvas(bitmap);

    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), 0
        + drawable.getIntrinsicHeight());
    drawable.draw(holderCanvas);

    drawable.setBounds(h
        - drawable.getIntrinsicWidth(), 0, h, 0
        + drawable.getIntrinsicHeight());
    drawable.draw(holderCanvas);

    return bitmap;
  }

  @Override
    protected final void onHandleMoved(final int w, final int h, final int oldw, final int oldh,
    final int[] location)
  {
    // Compares y: if it is unchanged, the handle shifts by the height change h - oldh; otherwise
    // it is re-anchored.
    if (location[1] == lastLocation[1])
    {
      moveHandle(h - oldh);
    }
    else
    {
      refreshHandle();
    }
  }

  @Override
    public final void applySize(final ViewGroup.LayoutParams params)
  {
    params.height = autoExpandSize;
  }

  @Override
    public final void adjustSize(final ViewGroup.LayoutParams params, final int delta)
  {
    params.height += delta;
  }

  @Override
    protected final void updateHandlePosition(final int[] location)
  {
    // Sets y to the anchor's top edge and leaves x at the value set in showHandle.
    handleParams.y = location[1];
  }

  @Override
    protected final void offsetHandle(final int deltaX)
  {
    handleParams.y += deltaX;
  }

  @Override
    public final void showHandle()
  {
    getLocationOnScreen(lastLocation);
    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);

    // create a floating window for the edge-cursor
    handleParams = new WindowManager.LayoutParams();
    handleParams.gravity = Gravity.TOP | Gravity.LEFT;
    Drawable h = context.getResources().getDrawable(ResourceIds.getDrawable("tbl_resize_vert_arrows"));

    handleParams.y = location[1] + this.anchorView.getHeight() / 4;
    // The bitmap is half the anchor's width, so starting a quarter of the way in centres it
    // horizontally.
    handleParams.x = location[0] + this.anchorView.getWidth() / 4;

    handleParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    handleParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    handleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    // Don't black out the background
    handleParams.format = PixelFormat.TRANSLUCENT;
    handleParams.windowAnimations = 0;

    ImageView iv = new ImageView(context);
    // Half the anchor's width becomes the bitmap width h in createResizeHandle.
    resizeHandle = createResizeHandle(this.anchorView.getWidth() / 2);

    iv.setImageBitmap(resizeHandle);
    windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
    windowManager.addView(iv, handleParams);

    handleView = iv;
  }

  public RelativeVerticalLayoutExt(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public RelativeVerticalLayoutExt(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
}
