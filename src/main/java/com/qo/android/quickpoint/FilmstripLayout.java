/*
 * Arranges exactly two inflated children: a main view and an add-slide strip, which goes below the
 * main view in landscape and to its right in portrait. onFinishInflate captures the children in
 * XML order. onMeasure then sizes the strip first, gives the main view what remains along the
 * stacking axis, and restyles the strip for the current orientation. onLayout places both using
 * those measured sizes. When DeviceUtils.isEditingSupported is false, the main view is measured
 * with the full spec and the strip's size is not added to this view's measurement.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.DeviceUtils;
import unnamed.ResourceIds;

public class FilmstripLayout extends ViewGroup {
    private View mainView;
    private View addSlideView;

    public FilmstripLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setWillNotDraw(false);
    }

    /**
     * Measures a child against this view's spec minus its own padding, honoring the child's layout
     * params width and height.
     */
    private void measureWithPadding(View view, int widthMeasureSpec, int heightMeasureSpec) {
        android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        view.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutparams.width), getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutparams.height));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first XML child becomes the main view and the second the add-slide strip; any other
        // child count fails inflation with IllegalStateException.
        if (getChildCount() != 2) {
            throw new IllegalStateException("FilmstripLayout can host only two childs");
        } else {
            mainView = getChildAt(0);
            addSlideView = getChildAt(1);
            return;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; in this branch the strip sits
        // under the main view.
        if (getResources().getConfiguration().orientation == 2) {
            int width = right - left;
            int height = bottom - top;
            if (DeviceUtils.isEditingSupported()) {
                // With editing supported, the main view ends where the strip's measured height
                // begins; otherwise it fills the full height and the strip is placed just past the
                // bottom edge.
                height -= addSlideView.getMeasuredHeight();
            }
            mainView.layout(paddingLeft, paddingTop, width + paddingLeft, height + paddingTop);
            int addSlideHeight = addSlideView.getMeasuredHeight();
            addSlideView.layout(paddingLeft, paddingTop + height, width + paddingLeft, paddingTop + height + addSlideHeight);
        } else {
            int width = right - left;
            // Portrait counterpart: the strip's measured width is taken from the right side, and
            // the strip is placed after the main view.
            if (DeviceUtils.isEditingSupported()) {
                width -= addSlideView.getMeasuredWidth();
            }
            int height = bottom - top;
            mainView.layout(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height);
            int addSlideWidth = addSlideView.getMeasuredWidth();
            addSlideView.layout(paddingLeft + width, paddingTop, paddingLeft + width + addSlideWidth, paddingTop + height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        if (getResources().getConfiguration().orientation == 2) {
            // The strip's background and LinearLayout orientation are reset on every measure pass,
            // so a rotation is picked up without extra calls; addSlideView must be a LinearLayout
            // or the cast throws ClassCastException.
            addSlideView.setBackgroundResource(ResourceIds.drawable("sm_filmstrip_add_slide_landscape_bg"));
            // A row under the slides in landscape, a column beside them in portrait.
            ((LinearLayout) addSlideView).setOrientation(LinearLayout.HORIZONTAL);
            // The strip is measured first because its height decides the space left for the main
            // view.
            measureWithPadding(addSlideView, widthMeasureSpec, heightMeasureSpec);
            int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
            int addSlideHeight = addSlideView.getMeasuredHeight();
            // Example: an 800 px tall spec with a 100 px strip gives the main view EXACTLY 700,
            // and the final height is 700 + 100 = 800.
            int mainHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(heightSize - addSlideHeight, 0x40000000);
            if (!DeviceUtils.isEditingSupported()) {
                // Without editing the main view sees the original spec, since no strip space is
                // reserved.
                mainHeightSpec = heightMeasureSpec;
            }
            measureWithPadding(mainView, widthMeasureSpec, mainHeightSpec);
            measuredWidth = mainView.getMeasuredWidth();
            measuredHeight = mainView.getMeasuredHeight();
            if (DeviceUtils.isEditingSupported()) {
                measuredHeight += addSlideHeight;
            }
        } else {
            addSlideView.setBackgroundResource(ResourceIds.drawable("sm_filmstrip_add_slide_portrait_bg"));
            ((LinearLayout) addSlideView).setOrientation(LinearLayout.VERTICAL);
            measureWithPadding(addSlideView, widthMeasureSpec, heightMeasureSpec);
            int widthSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
            int addSlideWidth = addSlideView.getMeasuredWidth();
            // Same split along the width: a 600 px spec and an 80 px strip leave EXACTLY 520 for
            // the main view.
            int mainWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(widthSize - addSlideWidth, 0x40000000);
            if (!DeviceUtils.isEditingSupported()) {
                mainWidthSpec = widthMeasureSpec;
            }
            measureWithPadding(mainView, mainWidthSpec, heightMeasureSpec);
            measuredWidth = mainView.getMeasuredWidth();
            measuredHeight = mainView.getMeasuredHeight();
            if (DeviceUtils.isEditingSupported()) {
                measuredWidth += addSlideWidth;
            }
        }
        // The result is the main view's measured size, plus the strip's share along the stacking
        // axis when editing is supported.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
