package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;

public class InsertSlideToolbox extends BaseTabletToolbox {

  /** The display mode the insert-slide panel chose for the toolbox, and whether it is fixed. */
  private int mode;
  private boolean modeFixed;

  public InsertSlideToolbox(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Runs the base init directly; the override below only delegates, so both paths do the same.
    super.init(context);
  }

  @Override
  protected final String getLayoutName() {
    return "ged_tablet_insert_slide_toolbox";
  }

  @Override
  protected final void init(Context context) {
    super.init(context);
  }

  /** Sets the display mode of the toolbox; fixed keeps it from being changed by a later reset. */
  public final void setMode(int mode, boolean fixed) {
    this.mode = mode;
    this.modeFixed = fixed;
  }
}
