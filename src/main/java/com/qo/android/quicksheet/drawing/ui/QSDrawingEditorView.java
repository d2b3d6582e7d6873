package com.qo.android.quicksheet.drawing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DrawingController;

/**
 * The editing frame drawn over a selected drawing (chart or picture) on the sheet. It keeps the
 * frame's position and size in view pixels; the selection handles read them to place themselves.
 */
public class QSDrawingEditorView extends View {

  private int frameTop;
  private int frameLeft;
  private int frameHeight;
  private int frameWidth;
  private DrawingController controller;
  private final Paint framePaint = new Paint();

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

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight, framePaint);
  }
}
