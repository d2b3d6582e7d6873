/*
 * A LinearLayout that runs an optional callback after each layout pass, once the superclass has
 * positioned the children.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.TaskCallback;

public class LinearLayoutEx extends LinearLayout {

    private TaskCallback layoutListener;

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setLayoutListener(TaskCallback layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The callback runs on every layout pass, whether or not the bounds changed, and only
        // after the children have been placed.
        if (layoutListener != null) {
            layoutListener.onDone();
        }
    }
}
