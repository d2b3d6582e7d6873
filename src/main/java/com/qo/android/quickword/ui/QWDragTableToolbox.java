/*
 * Stores three listeners for its callers and routes show() into hideWithListeners. When the drag
 * view is not already opened, that method sets pendingHide and then shows and opens the toolbox
 * without animation; when it is opened, both calls do nothing.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;

import unnamed.TableLayoutView;
import unnamed.TableStylesPanel;
import unnamed.TableView;

public class QWDragTableToolbox extends BaseDragToolbox {

  /**
   * Set when this class opens the toolbox; this class never clears it.
   */
  private boolean pendingHide = false;
  private TableView tableListener;
  private TableLayoutView selectionListener;
  private TableStylesPanel dismissListener;

  public QWDragTableToolbox(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setTableListener(TableView listener) {
    tableListener = listener;
  }

  public final void setSelectionListener(TableLayoutView listener) {
    selectionListener = listener;
  }

  public final void setDismissListener(TableStylesPanel listener) {
    dismissListener = listener;
  }

  @Override
  public final void show() {
    hideWithListeners();
  }

  public final boolean isToolboxVisible() {
    return isDragViewOpened();
  }

  public final void hideWithListeners() {
    if (!isDragViewOpened()) {
      pendingHide = true;
      super.show();
      super.open();
    }
  }
}
