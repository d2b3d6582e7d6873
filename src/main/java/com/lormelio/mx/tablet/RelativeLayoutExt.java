/*
 * A RelativeLayout that, after inflation, finds the child named by its expanderId attribute,
 * brings it to the front and sends touches on it to a gesture detector whose double-tap listener
 * is a ResizeTouchHandler. It can also show the resize arrows in a separate, untouchable floating
 * window lined up with that child. Sizing and handle placement go through overridable hooks that
 * work on width and x here, so a subclass can switch them to height and y. showHandle adds the
 * window, onSizeChanged keeps it lined up, and releaseHandle removes it and recycles its bitmap.
 */
package com.lormelio.mx.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ResourceIds;
import unnamed.SimpleGestureListener;
import unnamed.ResizeTouchHandler;
import unnamed.ResizeTouchDelegate;
import unnamed.TouchStateListener;
import unnamed.TouchGestureDetector;

public class RelativeLayoutExt extends RelativeLayout
{

  public int maxSize;
  /**
   * Id of the child that onFinishInflate looks up; it stays 0 when the attribute is not set.
   */
  private int expanderId;
  protected View anchorView;
  public TouchGestureDetector gestureDetector;
  /**
   * Size that applySize writes. It defaults to the panel size from getAutoExpandSize unless the
   * autoExpandTo attribute overrides it.
   */
  public int autoExpandSize;
  protected Context context;
  /**
   * Screen position of this layout, taken when showHandle runs and after each size change.
   * onHandleMoved compares it with the new position to decide between shifting the handle and
   * re-anchoring it.
   */
  protected int[] lastLocation;
  protected WindowManager windowManager;
  protected ImageView handleView;
  public TouchStateListener resizeListener;
  /**
   * Stays null until showHandle runs. moveHandle and refreshHandle only touch it when handleView
   * is set, and handleView is assigned after these params.
   */
  protected WindowManager.LayoutParams handleParams;
  protected Bitmap resizeHandle;
  /**
   * Set from the stopSize attribute and stays 0 when the attribute is absent.
   */
  public int stopSize;

  /**
   * Removes the window before dropping the image and then recycles the bitmap. Each step is
   * guarded by a null check, so calling this before showHandle, or twice, does nothing.
   */
  public static void releaseHandle(final RelativeLayoutExt layout)
  {
    if (layout.handleView != null)
    {
      layout.windowManager.removeView(layout.handleView);
      layout.handleView.setImageDrawable(null);
      layout.handleView = null;
    }
    if (layout.resizeHandle != null)
    {
      layout.resizeHandle.recycle();
      layout.resizeHandle = null;
    }
  }



  /**
   * Specialization of RelativeLayout that can expand itself when a user double taps
   * on its expander view
   */
  public RelativeLayoutExt(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public RelativeLayoutExt(Context ctx, AttributeSet attrs, int defStyle)
  {
    super(ctx, attrs, defStyle);
    maxSize = Integer.MAX_VALUE;
    lastLocation = new int[2];
    this.context = ctx;
    // Set before the attributes are read so that autoExpandTo can override it. The call is
    // overridable, so a subclass's version runs here, and it casts the context to Activity.
    autoExpandSize = getAutoExpandSize(ctx);

    TypedArray array = ctx.obtainStyledAttributes(attrs,
        ResourceIds.getStyleable("RelativeLayoutExt"), defStyle, 0);
    
    // Only attributes that are actually present are visited, so missing ones keep the defaults
    // above.
    int n = array.getIndexCount();
    for (int i = 0; i < n; ++i)
    {
      int attr = array.getIndex(i);

      if (attr == ResourceIds.getAttr("RelativeLayoutExt_expanderId"))
      {
        expanderId = array.getResourceId(attr, -1);
      }
      else if (attr == ResourceIds.getAttr("RelativeLayoutExt_stopSize"))
      {
        stopSize = array.getDimensionPixelSize(attr, -1);
      }
      else if (attr == ResourceIds.getAttr("RelativeLayoutExt_maxSize"))
      {
        maxSize = array.getDimensionPixelSize(attr, Integer.MAX_VALUE);
      }
      else if (attr == ResourceIds.getAttr("RelativeLayoutExt_autoExpandTo"))
      {
        autoExpandSize = array.getDimensionPixelSize(attr, getAutoExpandSize(ctx));
      }
    }
    
    array.recycle();
    
    windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * dY is ignored here. For example, dX 120 with lastDelta.x 100 gives 20.
   */
  public int getHorizontalDelta(int dX, int dY, Point lastDelta)
  {
    return dX - lastDelta.x;
  }

  protected int getAutoExpandSize(Context ctx)
  {
    return FileHorizontalScrollView.getPanelWidth((Activity) ctx);
  }

  /**
   * Adds the delta to the current width without clamping it; for example, width 300 with delta -40
   * gives 260.
   */
  public int getSizeWithDelta(final ViewGroup.LayoutParams params, final int dowsX)
  {
    return params.width + dowsX;
  }

  /**
   * Builds a bitmap as wide as the arrow drawable and w tall, with one copy of the arrow at the
   * top and one flush with the bottom, leaving the rest transparent. For example, with w 100 and
   * an arrow height of 24, the copies cover rows 0-24 and 76-100.
   */
  protected Bitmap createResizeHandle(int w)
  {
    Drawable drawable = context.getResources().getDrawable(ResourceIds.getDrawable("tbl_resize_arrows"));
    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), w,
        Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.TRANSPARENT);

    Canvas holderCanvas = new Canvas(bitmap);

    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(holderCanvas);

    drawable.setBounds(0, w
        - drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth(), w);
    drawable.draw(holderCanvas);

    return bitmap;
  }

  public final void setAutoExpandSize(int width)
  {
    autoExpandSize = width;
  }

  /**
   * If x has not changed, the layout grew or shrank in place, so the handle shifts by the width
   * change: 400 to 460 moves it 60 right. If x changed, the layout itself moved, so the handle is
   * re-anchored to the expander.
   */
  protected void onHandleMoved(final int w, final int h, final int oldw, final int oldh,
    final int[] location)
  {
    if (location[0] == lastLocation[0])
    {
      moveHandle(w - oldw);
    }
    else
    {
      refreshHandle();
    }
  }

  public void applySize(final ViewGroup.LayoutParams params)
  {
    // Replaces the current width outright instead of adding to it the way adjustSize does.
    params.width = autoExpandSize;
  }

  public void adjustSize(final ViewGroup.LayoutParams params, final int delta)
  {
    params.width += delta;
  }

  /**
   * Sets the listener that receives resize events
   */
  public final void setResizeListener(final TouchStateListener listener)
  {
    this.resizeListener = listener;
  }

  protected void updateHandlePosition(final int[] location)
  {
    // Only x is re-anchored; y keeps the value set in showHandle.
    handleParams.x = location[0];
  }

  protected final void moveHandle(final int s)
  {
    if (handleView != null)
    {
      offsetHandle(s);
      windowManager.updateViewLayout(handleView, handleParams);
    }
  }

  protected void offsetHandle(final int deltaX)
  {
    handleParams.x += deltaX;
  }

  /**
   * lastLocation is recorded first so the next onSizeChanged has a position to compare against.
   * anchorView must be non-null, which holds only if onFinishInflate found the expander.
   */
  public void showHandle()
  {
    getLocationOnScreen(lastLocation);
    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);

    // create a floating window for the edge-cursor
    handleParams = new WindowManager.LayoutParams();
    handleParams.gravity = Gravity.TOP | Gravity.LEFT;
    updateHandlePosition(location);
    // The bitmap is half the anchor's height, so starting a quarter of the way down centres it
    // vertically on the anchor.
    handleParams.y = location[1] + this.anchorView.getHeight() / 4;

    handleParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    handleParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

    // Because of NOT_TOUCHABLE, touches pass through to the views below; the window is only
    // visual.
    handleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

    // Don't black out the background
    handleParams.format = PixelFormat.TRANSLUCENT;
    handleParams.windowAnimations = 0;

    ImageView iv = new ImageView(context);
    resizeHandle = createResizeHandle(this.anchorView.getHeight() / 2);

    iv.setImageBitmap(resizeHandle);
    windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
    windowManager.addView(iv, handleParams);

    handleView = iv;
  }

  /**
   * Does nothing while no handle is shown.
   */
  protected final void refreshHandle()
  {
    if (handleView != null)
    {
      int[] location = new int[2];
      this.anchorView.getLocationOnScreen(location);
      updateHandlePosition(location);
      windowManager.updateViewLayout(handleView, handleParams);
    }
  }

  @Override
    protected void onFinishInflate()
  {
    super.onFinishInflate();

    anchorView = findViewById(expanderId);

    if (anchorView != null)
    {
      this.bringChildToFront(anchorView);

      Rect hotRegion = new Rect();
      // The hit rect is in this layout's coordinates and is captured once here; nothing shown
      // updates it later.
      anchorView.getHitRect(hotRegion);
      gestureDetector = new TouchGestureDetector(this.getContext(),
          new SimpleGestureListener());
      gestureDetector.setOnDoubleTapListener(new ResizeTouchHandler(this));
      anchorView.setTouchDelegate(new ResizeTouchDelegate(this,
          hotRegion, anchorView));
    }
  }

  @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // Position is only tracked while a handle is shown. The new location is stored after
    // onHandleMoved so that the comparison uses the previous one.
    if (handleView != null)
    {
      int[] location = new int[2];
      getLocationOnScreen(location);
      onHandleMoved(w, h, oldw, oldh, location);
      lastLocation = location;
    }
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
