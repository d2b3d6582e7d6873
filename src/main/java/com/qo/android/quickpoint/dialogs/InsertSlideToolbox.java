/*
 * Gives the base tablet toolbox its layout name, and its constructor runs the base class's init
 * directly; the init override only delegates.
 */
package com.qo.android.quickpoint.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.tablettoolbox.BaseTabletToolbox;

public class InsertSlideToolbox extends BaseTabletToolbox {

  public InsertSlideToolbox(Context context, AttributeSet attrs) {
    super(context, attrs);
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
}
