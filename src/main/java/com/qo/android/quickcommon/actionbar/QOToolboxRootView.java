/*
 * A RelativeLayout root that hands Menu key presses to an optional listener and passes every other
 * key to the default handling.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import unnamed.Refreshable;

public class QOToolboxRootView extends RelativeLayout {
    private Refreshable backKeyListener;

    public QOToolboxRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QOToolboxRootView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public final void setBackKeyListener(Refreshable listener) {
        this.backKeyListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // A Menu key-down is reported as consumed even when no listener is set. Every other key,
        // including Back, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(backKeyListener != null) {
                backKeyListener.onRefresh();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
