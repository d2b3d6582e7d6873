/*
 * One-finger zoom view that picks large or small bar and button drawables, plus sizes, to fit the
 * screen. Every touch is passed to a TouchGestureDetector, which calls back into this view's
 * GestureListener methods. Of those callbacks, only a long press has an effect: it starts tracking
 * by recording the press point and time, then asks for a redraw. Any key press ends tracking.
 */
package com.qo.android.quickcommon.zoom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import unnamed.GestureListener;
import unnamed.ResourceIds;
import unnamed.TouchGestureDetector;

public class OneFingerZoomControl
  extends View
  implements GestureListener
{
  /**
   * Gets every touch event first; its callbacks come back to this view as the GestureListener.
   */
  private TouchGestureDetector zoomController;
  private Drawable zoomBarDrawable;
  private Drawable zoomOutDrawable;
  private Drawable zoomInDrawable;
  private Drawable zoomOutDimDrawable;
  private Drawable zoomInDimDrawable;
  private int barHeight;
  private int barWidth;
  private int buttonHeight;
  /**
   * 75 on large screens, 37 on smaller ones.
   */
  private int zoomThreshold;
  private int barPadding;
  private int buttonPadding;
  /**
   * The bar plus one padded button above it and one below it.
   */
  private int totalHeight;
  private int touchDownX;
  private int touchDownY;
  /**
   * Set by a long press and cleared by any key press; long presses made while it is set are
   * ignored.
   */
  private boolean isTracking;
  private boolean hasMoved;
  private long lastTouchTime;
  private float zoomScale = 1.0F;
  
  public OneFingerZoomControl(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initResources(context);
  }
  
  public OneFingerZoomControl(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initResources(context);
  }
  
  /**
   * The context must be an Activity, because its window manager supplies the display metrics; any
   * other context throws ClassCastException here.
   */
  private void initResources(Context context)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    
    zoomController = new TouchGestureDetector(context, this);
    // Must stay enabled, since a long press is the only gesture that starts tracking.
    zoomController.setIsLongpressEnabled(true);
    
    // Comparing the shorter side with the longer side makes the test independent of orientation:
    // 800x480 passes just as 480x800 does, while 320x480 gets the small set.
    int minSide = Math.min(metrics.widthPixels, metrics.heightPixels);
    int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    // Screens of at least 480x800 use the large zoom graphics
    if ((minSide >= 480) && (maxSide >= 800))
    {
      zoomBarDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_bar"));
      zoomOutDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_out"));
      zoomInDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_in"));
      zoomOutDimDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_out_dim"));
      zoomInDimDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_in_dim"));
      zoomThreshold = 75;
      buttonPadding = 8;
      barPadding = 10;
    }
    else
    {
      zoomBarDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_bar_bg"));
      zoomOutDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_out_bg"));
      zoomInDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_in_bg"));
      zoomOutDimDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_out_bg_dim"));
      zoomInDimDrawable = context.getResources().getDrawable(ResourceIds.getDrawableId("zoom_in_bg_dim"));
      zoomThreshold = 37;
      buttonPadding = 4;
      barPadding = 5;
    }
    barHeight = zoomBarDrawable.getIntrinsicHeight();
    barWidth = zoomBarDrawable.getIntrinsicWidth();
    buttonHeight = zoomOutDrawable.getIntrinsicHeight();
    // E.g. a 200 px bar, 40 px buttons and padding 8 give 200 + 2*8 + 2*40 = 296.
    totalHeight = (barHeight + 2 * buttonPadding + 2 * buttonHeight);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The switch below has no effect; the detector's handling of the event is all that matters.
    zoomController.onTouchEvent(event);
    int action = event.getAction();
    switch (action)
    {
    case 6: 
    default: 
      break;
    }
    // The gesture is kept, so the detector also sees the up of a tap and drops its long press.
    return true;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Any key ends tracking; returning false leaves the key for other handlers.
    isTracking = false;
    return false;
  }
  
  @Override
  public boolean onDown()
  {
    return false;
  }
  
  @Override
  public boolean onFling(MotionEvent event, float velocityX, float velocityY)
  {
    return false;
  }
  
  @Override
  public void onLongPress(MotionEvent event)
  {
    float x = event.getX();
    float y = event.getY();
    // Only the first long press of a tracking session counts: coordinates are truncated to whole
    // pixels, and hasMoved is reset for the new session.
    if (!isTracking)
    {
      touchDownX = ((int)x);
      touchDownY = ((int)y);
      isTracking = true;
      lastTouchTime = System.currentTimeMillis();
      hasMoved = false;
      // Asks for a redraw so onDraw runs with isTracking set.
      invalidate();
    }
  }
  
  @Override
  public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY)
  {
    return false;
  }
  
  @Override
  public void onDraw(Canvas canvas)
  {
    if (isTracking) {}
  }
}
