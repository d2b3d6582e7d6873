/*
 * Stacks its child views top to bottom, centering each horizontally, and sizes each child's
 * content area by a shared zoom factor while leaving the child's own padding unscaled. The factor
 * arrives through onScaleChanged and is kept in scale. It takes effect when requestLayout triggers
 * the next onMeasure and onLayout, which both apply the same scaling formula. Zoom limits and the
 * default scale are read from the ZoomLevels object given to setController, and zoom progress is
 * passed on to the static ZoomLevels.notifyZoom.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewHolder;
import unnamed.ZoomLevels;
import unnamed.ZoomListener;

public class FilmLayout extends ViewGroup implements ViewHolder, ZoomListener {
    /**
     * Zoom factor applied to each child's content area; 1.0 leaves children at their measured
     * size.
     */
    private float scale = 1.0F;
    /**
     * Source of the zoom limits; it must be set through setController before any of the zoom
     * getters run, since they dereference it.
     */
    private ZoomLevels controller;

    public FilmLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        setChildrenDrawnWithCacheEnabled(true);
    }

    public FilmLayout(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        setChildrenDrawnWithCacheEnabled(true);
    }

    @Override
    public final float getMaxZoomScale() {
        return controller.getMaxZoomScale();
    }

    @Override
    public final void updateZoom(float zoom) {
        ZoomLevels.notifyZoom(zoom, false);
    }

    @Override
    public final float getZoomScale() {
        return controller.defaultZoomScale;
    }

    @Override
    public final void finishZoom(float zoom) {
        ZoomLevels.notifyZoom(zoom, true);
    }

    @Override
    public final float getMinZoomScale() {
        // The minimum is taken as the first entry of the controller's zoomScales array.
        return controller.zoomScales[0];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int childTop = getPaddingTop();
        // Children are placed one below the other, the first at the top padding and each later one
        // where the previous one ended.
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            int childWidth = view.getPaddingLeft() + view.getPaddingRight();
            int childHeight = view.getPaddingTop() + view.getPaddingBottom();
            int contentWidth = view.getMeasuredWidth() - childWidth;
            int contentHeight = view.getMeasuredHeight() - childHeight;
            // Only content is scaled: a child measured 220 wide with 10 + 10 padding has content
            // 200, so at scale 0.5 it becomes 100 + 20 = 120 wide.
            childWidth += (int)((float)contentWidth * scale);
            childHeight += (int)((float)contentHeight * scale);
            // Centers the child in the available width; when the child is wider than the parent,
            // the offset is clamped to 0 so it starts at the left padding.
            int childLeft = getPaddingLeft() + Math.max(0, (width - childWidth) / 2);
            view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            // After layout, getHeight equals childHeight, so the next child starts directly below
            // this one.
            childTop += view.getHeight();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int widthSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
        // Both specs use EXACTLY at the parent's size, and measureChild combines them with each
        // child's layout params and this view's padding.
        int childWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(widthSize, 0x40000000);
        int childHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(heightSize, 0x40000000);
        int totalHeight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            measureChild(view, childWidthSpec, childHeightSpec);
            int childWidth = view.getPaddingLeft() + view.getPaddingRight();
            int childHeight = view.getPaddingTop() + view.getPaddingBottom();
            int contentWidth = view.getMeasuredWidth() - childWidth;
            int contentHeight = view.getMeasuredHeight() - childHeight;
            childWidth += (int)((float)contentWidth * scale);
            childHeight += (int)((float)contentHeight * scale);
            maxWidth = Math.max(maxWidth, childWidth);
            totalHeight += childHeight;
        }

        // Reports the widest scaled child and the sum of scaled heights, plus this view's own
        // padding.
        setMeasuredDimension(maxWidth + getPaddingLeft() + getPaddingRight(), totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public final void onScaleChanged(float oldScale, float newScale, boolean animate) {
        // Storing the factor alone changes nothing on screen; requestLayout makes measure and
        // layout recompute with it.
        scale = newScale;
        requestLayout();
    }

    public final void setController(ZoomLevels zoomlevels) {
        controller = zoomlevels;
    }

    /**
     * Lays the slides out again and redraws them, e.g. after the zoom changed.
     */
    public final void refresh() {
        requestLayout();
        invalidate();
    }
}
