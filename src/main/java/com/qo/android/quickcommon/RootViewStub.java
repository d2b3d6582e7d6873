package com.qo.android.quickcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import unnamed.Refreshable;

/**
 * A root layout that consumes the menu key-down event.
 */
public class RootViewStub extends RelativeLayout{

    @SuppressWarnings("unused")
    private Refreshable overlay = null;

    /**
     * This constructor is invoked with 2 parameters when this view is inflated from a XML resource
     */
    public RootViewStub(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public RootViewStub(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
        // Menu key-down is consumed here so it goes no further; every other key falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }
        else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
