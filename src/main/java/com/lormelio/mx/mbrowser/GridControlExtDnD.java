/*
 * A grid that lets a long-pressed child be dragged as a floating image over other windows and
 * dropped on registered listeners. On ACTION_DOWN over a clickable child, onInterceptTouchEvent
 * posts a delayed copy of the event to longPressHandler. startDrag snapshots the child into a
 * bitmap, adds an ImageView for it through WindowManager, and asks each DnDListener in
 * dropTargets, in order, to accept. While dragging is set, moves reposition the image and ask
 * targets canDrop, and a release removes the image and offers the drop through onDrag.
 * removeAllRows tears down the overlay and recycles the bitmap, and the drag state listener is
 * told the outcome of each start and false on each release.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DragItem;
import unnamed.DnDListener;
import unnamed.GridLongPressHandler;
import unnamed.GridTouchHandler;
import unnamed.KeyListeners;
import unnamed.ResourceIds;
import unnamed.TouchGestureDetector;
import unnamed.ToggleListener;

public class GridControlExtDnD extends GridControlExt {
  /**
   * Index in childViews of the dragged child; removeAllRows leaves it alone, so it is still valid
   * when onDrag is called on release.
   */
  private int dragPosition;
  private Bitmap dragBitmap;
  private WindowManager.LayoutParams dragParams;
  private WindowManager windowManager;
  private ToggleListener dragStateListener;
  /**
   * Asked in insertion order; in startDrag and on release the first listener that returns true
   * ends the loop, so earlier targets take priority.
   */
  private List<DnDListener> dropTargets;
  private ImageView dragView;
  private TouchGestureDetector dragDetector;
  /**
   * True only between a startDrag that some target accepted and the next removeAllRows.
   */
  private boolean dragging;
  private Context context;
  private Handler longPressHandler;
  private Rect drawingRect;
  /**
   * Set true in the constructor and never changed here; when false, ACTION_DOWN falls through to
   * the superclass with no long-press timer.
   */
  private boolean longPressEnabled;
  /**
   * Screen position of the dragged child's top-left corner, from getLocationOnScreen.
   */
  private Point viewScreenPos;
  /**
   * Raw touch point minus that corner; a child at (100,200) touched at (130,250) gives (30,50).
   */
  private Point touchOffset;
  
  public GridControlExtDnD(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public GridControlExtDnD(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.drawingRect = new Rect();
    this.longPressEnabled = true;
    this.dropTargets = new ArrayList<DnDListener>();
    this.dragging = false;
    this.longPressHandler = new GridLongPressHandler(this);
    this.viewScreenPos = new Point();
    this.touchOffset = new Point();

    this.context = context;
    this.dragDetector = new TouchGestureDetector(new GridTouchHandler(this));
    this.dragDetector.setIsLongpressEnabled(true);
  }
  
  /**
   * Hit-tests the raw screen point against each child's global visible rect and returns the first
   * clickable child under it, with its index. A hit on a non-clickable child keeps searching; no
   * hit, or a null childViews, returns null.
   */
  private DragItem findItemAt(MotionEvent event) {
    DragItem item = null;

    View[] views = childViews;
    if(views != null) {
      Rect rect;
      for(int num = 0; num < views.length; num++) {
        View view = views[num];
        if(null != view) {
          rect = new Rect();
          view.getGlobalVisibleRect(rect);
          if(rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if(view.isClickable()) {
              item = new DragItem(this, (byte) 0);
              item.view = view;
              item.position = num;
              break;
            }
          }
        }
      }
    }
    
    return item;
  }
  
  public static void startDrag(GridControlExtDnD grid, MotionEvent event) {
    DragItem item = grid.findItemAt(event);
    if(item != null && item.view != null) {
      View itemView = item.view;
      
      int[] v = new int[2];
      itemView.getLocationOnScreen(v);
      grid.viewScreenPos.y = v[1];
      grid.viewScreenPos.x = v[0];
      
      grid.touchOffset.y = (int) event.getRawY() - grid.viewScreenPos.y;
      grid.touchOffset.x = (int) event.getRawX() - grid.viewScreenPos.x;
      
      grid.dragPosition = item.position;
      
      // The background is cleared for the snapshot and restored right after, so the bitmap shows
      // only the item's content.
      Drawable backup = itemView.getBackground();
      KeyListeners.setBackground(itemView, null);

      itemView.setDrawingCacheEnabled(true);
      Bitmap dragBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
      KeyListeners.setBackground(itemView, backup);
      
      // Clears any overlay and bitmap left from an earlier drag; this runs before the new bitmap
      // is stored in the field, so only the old one is recycled.
      grid.removeAllRows();

      grid.dragParams = new WindowManager.LayoutParams();
      grid.dragParams.gravity = Gravity.TOP | Gravity.LEFT;
      grid.dragParams.x = grid.viewScreenPos.x - grid.touchOffset.x;
      grid.dragParams.y = grid.viewScreenPos.y - grid.touchOffset.y;
      grid.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      grid.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      // Not focusable and not touchable, so the overlay never takes the touch stream the grid
      // keeps receiving.
      grid.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
      grid.dragParams.format = PixelFormat.TRANSLUCENT;
      grid.dragParams.windowAnimations = 0;
      
      ImageView dragView = new ImageView(grid.context);
      KeyListeners.setBackground(dragView, grid.context.getResources().getDrawable(ResourceIds.drawableId("tbl_list_item_background")));
      dragView.setImageBitmap(dragBitmap);
      // Stays hidden until the first ACTION_MOVE while dragging, which places it under the finger.
      dragView.setVisibility(View.INVISIBLE);
      
      grid.dragBitmap = dragBitmap;
      grid.windowManager = (WindowManager) grid.context.getSystemService("window");
      grid.windowManager.addView(dragView, grid.dragParams);
      grid.dragView = dragView;
      
      // The first target whose onDrop returns true starts the drag and triggers a 50 ms vibration;
      // if none accepts, the overlay is torn down again below.
      for(DnDListener droppable: grid.dropTargets) {
        if(droppable.onDrop(grid, grid.dragPosition, null)) {
          grid.dragging = true;
          
          Vibrator vibrator = (Vibrator) grid.getContext().getSystemService(Context.VIBRATOR_SERVICE);
          if(vibrator != null) {
            vibrator.vibrate(50);
          }
          
          break;
        }
      }
      
      if(!grid.dragging) {
        grid.removeAllRows();
      }
      
      if(grid.dragStateListener != null) {
        grid.dragStateListener.onToggled(grid.dragging);
      }
    }
  }
  
  /**
   * Resets dragging, then removes the view from its window and clears its image before the bitmap
   * is recycled, so nothing draws a recycled bitmap.
   */
  private void removeAllRows() {
    dragging = false;
    
    if(dragView != null) {
      WindowManager windowManager = (WindowManager) context.getSystemService("window");
      windowManager.removeView(dragView);
      dragView.setImageDrawable(null);
      dragView = null;
    }
    
    if(dragBitmap != null) {
      dragBitmap.recycle();
      dragBitmap = null;
    }
  }
  
  public final void addDropTarget(DnDListener listener) {
    dropTargets.add(listener);
  }

  public final void setDragStateListener(ToggleListener listener) {
    dragStateListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    boolean ret = false;
    
    switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (longPressEnabled) {
          DragItem item = findItemAt(event);
          if (item != null && item.view != null) {
            // the drag starts once the press has lasted long enough
            Message msg = longPressHandler.obtainMessage(1, MotionEvent.obtain(event));
            longPressHandler.sendMessageDelayed(msg, 500L);
          }
          // Returning here skips super.onInterceptTouchEvent for this down event.
          return false;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      {
        // A release within 500 ms drops the pending message, so a short tap never starts a drag.
        longPressHandler.removeMessages(1);

        if(dragStateListener != null) {
          dragStateListener.onToggled(false);
        }
        
        if(dragging) {
          Rect dragViewRect = drawingRect;
          dragView.getDrawingRect(dragViewRect);
          
          // The overlay goes before targets are told of the drop.
          removeAllRows();
          
          Iterator<DnDListener> ite = dropTargets.iterator();
          while(ite.hasNext()) {
            DnDListener droppable = ite.next();
            
            // Targets get raw screen coordinates; the first returning true consumes the drop.
            boolean result = droppable.onDrag(this, dragPosition, (int) event.getRawX(), (int) event.getRawY());

            if(result) {
              break;
            }
          }
        }
      }
      break;
      case MotionEvent.ACTION_MOVE:
        if(dragging) {
          int x = (int) event.getRawX();
          int y = (int) event.getRawY();

          if(dragging && dragView != null) {
            dragView.setVisibility(View.VISIBLE);

            // Keeps the grab point under the finger: with offset (30,50), a touch at (300,400)
            // puts the overlay at (270,350).
            dragParams.x = x - touchOffset.x;
            dragParams.y = y - touchOffset.y;
            windowManager.updateViewLayout(dragView, dragParams);

            Iterator<DnDListener> ite = dropTargets.iterator();
            boolean processed = false;
            
            while(ite.hasNext()) {
              DnDListener listener = ite.next();
              
              // Only targets up to and including the first canDrop returning true are asked; every
              // later one gets onDragStop instead.
              if(!processed) {
                int dp = dragPosition;
                processed = listener.canDrop(x, y);
              }
              else {
                listener.onDragStop();
              }
            }
          }
        }
        break;
    }
    
    ret = super.onInterceptTouchEvent(event);
    return ret;
  }
}
