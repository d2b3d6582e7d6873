package com.qo.android.quicksheet.drawing.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.actions.ActionsFactory;

import unnamed.BottomRightHandle;
import unnamed.DrawingController;
import unnamed.ResourceIds;
import unnamed.SelectionHandle;

/**
 * The editing frame drawn over a selected drawing (chart or picture) on the sheet. It keeps the
 * frame's position and size in grid pixels (the cell area, right of and below the headers); the
 * selection handles read them to place themselves. A finger in the frame moves the drawing, on
 * the bottom-right handle it resizes it; the change is queued as an undoable action when the
 * finger is lifted.
 */
public class QSDrawingEditorView extends View {

  private int frameTop;
  private int frameLeft;
  private int frameHeight;
  private int frameWidth;
  private DrawingController controller;
  private final Paint framePaint = new Paint();
  private SelectionHandle resizeHandle;
  /** Where the finger went down (view pixels), and whether it moves or resizes the drawing. */
  private float downX;
  private float downY;
  private boolean moving;
  private boolean resizing;

  public QSDrawingEditorView(Context context) {
    super(context);
    initPaint();
  }

  public QSDrawingEditorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public QSDrawingEditorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  private void initPaint() {
    framePaint.setStyle(Paint.Style.STROKE);
    framePaint.setColor(0xFF3D7BD9);
    framePaint.setStrokeWidth(2f);
  }

  public static int getFrameTop(QSDrawingEditorView view) {
    return view.frameTop;
  }

  public static int getFrameLeft(QSDrawingEditorView view) {
    return view.frameLeft;
  }

  public static int getFrameHeight(QSDrawingEditorView view) {
    return view.frameHeight;
  }

  public static int getFrameWidth(QSDrawingEditorView view) {
    return view.frameWidth;
  }

  public final void setController(DrawingController controller) {
    this.controller = controller;
  }

  public final DrawingController getController() {
    return controller;
  }

  /** Takes top, left, height and width, in that order. */
  public final void setFrameBounds(int top, int left, int height, int width) {
    frameTop = top;
    frameLeft = left;
    frameHeight = height;
    frameWidth = width;
  }

  /** Drops the cached rendering so the next draw paints the frame afresh. */
  public final void clearCache() {
    destroyDrawingCache();
  }

  private SelectionHandle getResizeHandle() {
    if (resizeHandle == null) {
      resizeHandle = new BottomRightHandle(this, BitmapFactory.decodeResource(getResources(), ResourceIds.getDrawableId("drag_point")));
    }
    return resizeHandle;
  }

  /** The grid's headers lie under the view's top and left edges; the frame is placed after them. */
  private int headerWidth() {
    return controller != null ? controller.controller.getRowHeaderWidth() : 0;
  }

  private int headerHeight() {
    return controller != null ? controller.controller.getColumnHeaderHeight() : 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.save();
    canvas.translate(headerWidth(), headerHeight());
    canvas.drawRect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight, framePaint);
    SelectionHandle handle = getResizeHandle();
    if (handle.bitmap != null) {
      canvas.drawBitmap(handle.bitmap, handle.getLeft(), handle.getTop(), null);
    }
    canvas.restore();
  }

  /**
   * A touch on the resize handle or in the frame of the selected drawing is the frame's; any
   * other touch goes on to the grid below.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (controller == null || !controller.isActive() || !isEnabled()) {
      return false;
    }
    int x = (int) event.getX() - headerWidth();
    int y = (int) event.getY() - headerHeight();
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        resizing = getResizeHandle().getBounds().contains(x, y);
        moving = !resizing && x >= frameLeft && x < frameLeft + frameWidth && y >= frameTop && y < frameTop + frameHeight;
        downX = event.getX();
        downY = event.getY();
        return resizing || moving;
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP: {
        if (!resizing && !moving) {
          return false;
        }
        int dx = (int) (event.getX() - downX);
        int dy = (int) (event.getY() - downY);
        Rect shape = controller.shape.bounds;
        if (resizing) {
          // The drawing keeps at least a pixel of width and height.
          dx = Math.max(dx, 1 - shape.width());
          dy = Math.max(dy, 1 - shape.height());
          setFrameBounds(shape.top, shape.left, shape.height() + dy, shape.width() + dx);
        } else {
          setFrameBounds(shape.top + dy, shape.left + dx, shape.height(), shape.width());
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (dx != 0 || dy != 0) {
            // The actions take the drawing's place on the grid (scroll included): its new top and
            // left, or the offsets to the grid and its new width and height.
            ActionsFactory factory = ActionsFactory.getInstance();
            if (resizing) {
              factory.queueAction(factory.createResizeDrawing(controller.shape, controller.x - shape.left, controller.y - shape.top,
                  shape.width() + dx, shape.height() + dy));
            } else {
              factory.queueAction(factory.createReplaceDrawing(controller.shape, controller.y + dy, controller.x + dx));
            }
          }
          resizing = false;
          moving = false;
        }
        return true;
      }
      case MotionEvent.ACTION_CANCEL:
        if (resizing || moving) {
          setFrameBounds(controller.shape.bounds.top, controller.shape.bounds.left, controller.shape.bounds.height(), controller.shape.bounds.width());
          invalidate();
        }
        resizing = false;
        moving = false;
        return true;
      default:
        return resizing || moving;
    }
  }
}
