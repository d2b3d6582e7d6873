/*
 * Holds at most one CancellableTask per view. setRequest cancels whatever request is held before
 * storing the new one, and cancelRequest cancels and forgets it. detachRequest forgets it without
 * cancelling, so that task is left to run.
 */
package com.lormelio.mx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.CancellableTask;

/**
 * ImageView that keeps track of the pending request loading its image.
 */
public class RequestImageView extends ImageView {

    private CancellableTask request;

    public RequestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void cancelRequest() {
        if (request != null) {
            request.requestCancel();
            request = null;
        }
    }

    public final void setRequest(CancellableTask OtherRequest) {
        cancelRequest();
        request = OtherRequest;
    }
    public final void detachRequest() {
        request = null;
    }
}
