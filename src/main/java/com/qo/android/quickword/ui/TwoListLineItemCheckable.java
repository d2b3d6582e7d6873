/*
 * Lets list selection drive a check mark. Each Checkable call looks up the child whose id
 * ResourceIds gives for "text1" and forwards to it as a CheckedTextView, so no checked state is
 * stored here.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TwoLineListItem;

import unnamed.ResourceIds;

/**
 * Two-line list item whose checked state is that of its text1 view.
 */
public class TwoListLineItemCheckable extends TwoLineListItem implements Checkable {

  public TwoListLineItemCheckable(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public TwoListLineItemCheckable(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The layout must hold a CheckedTextView with that id; another view type makes the cast throw
   * ClassCastException, and a missing view leaves null to dereference.
   */
  @Override
  public boolean isChecked() {
    return ((CheckedTextView) findViewById(ResourceIds.getViewId("text1"))).isChecked();
  }

  @Override
  public void setChecked(final boolean checked) {
    ((CheckedTextView) findViewById(ResourceIds.getViewId("text1"))).setChecked(checked);
  }

  @Override
  public void toggle() {
    ((CheckedTextView) findViewById(ResourceIds.getViewId("text1"))).toggle();
  }
}
