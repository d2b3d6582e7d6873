/*
 * Stores a drag-start listener and content callbacks, and routes show() through hideIfIdle.
 * Showing an already opened toolbox therefore does nothing; otherwise the toolbox is shown and
 * opened with animation.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

import unnamed.ToolboxCallbacks;
import unnamed.ToolboxDragStartListener;

/**
 * This class implement required methods of BaseDragToolbox.
 */
public class QWDragToolbox extends BaseDragToolbox {

  private ToolboxDragStartListener dragListener;
  private ToolboxCallbacks contentListener;
  private boolean pendingHide = false;

  public QWDragToolbox(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setDragListener(final ToolboxDragStartListener listener) {
    dragListener = listener;
  }

  public final void setContentListener(final ToolboxCallbacks listener) {
    contentListener = listener;
  }

  /**
   * Every show request goes through the open check instead of the base behaviour.
   */
  @Override
  public final void show() {
    hideIfIdle();
  }

  /**
   * Shows and opens the toolbox unless it is already opened.
   */
  public final void hideIfIdle() {
    if (!isDragViewOpened()) {
      //show toolbar
      super.show();
      super.openAnimated();
    }
  }
}
