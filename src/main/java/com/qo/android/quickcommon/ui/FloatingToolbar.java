package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.RectProvider;
import unnamed.ToolbarHideListener;
import unnamed.ToolbarShowListener;

/**
 * A toolbar that floats over a document next to an anchor area (the selection or the cursor),
 * which its {@link RectProvider} gives. The toolbar's content ({@link #contentView}) is placed
 * below the anchor by {@link #positionBelowAnchor(Rect)}; showing and hiding fade it in and out.
 */
public class FloatingToolbar extends FrameLayout {

    private static final int FADE_DURATION = 200;

    /** The toolbar's content: the layout's first child, or an empty row when the layout has none. */
    protected ViewGroup contentView;
    /** Gives the anchor area; without one the content keeps its position. */
    protected RectProvider rectProvider;
    /** Room kept free above the anchor area (e.g. for selection handles), in pixels. */
    protected int topOffset;
    /** Room kept free below the anchor area, in pixels. */
    protected int bottomOffset;
    /** The lowest the content reaches below the anchor area, in this view's coordinates. */
    protected int bottomLimit = Integer.MAX_VALUE;

    public FloatingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            contentView = (ViewGroup) getChildAt(0);
        } else {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            contentView = row;
            addView(row, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCursorRectProvider(RectProvider provider) {
        this.rectProvider = provider;
    }

    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    public void setBottomOffset(int offset) {
        this.bottomOffset = offset;
    }

    public void setBottomLimit(int limit) {
        this.bottomLimit = limit;
    }

    /** Moves the content to the anchor area (when there is one) and fades the toolbar in. */
    public void show() {
        refresh();
        clearAnimation();
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(FADE_DURATION);
        fadeIn.setAnimationListener(new ToolbarShowListener(this));
        startAnimation(fadeIn);
    }

    /** Fades the toolbar out; it becomes invisible when the fade ends. */
    public void hide() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(FADE_DURATION);
        fadeOut.setAnimationListener(new ToolbarHideListener(this));
        startAnimation(fadeOut);
    }

    /** Hides the toolbar at once, without fading. */
    public void dismiss() {
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }

    /** Places the content at the current anchor area again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && rectProvider != null) {
            Rect anchor = rectProvider.getRect();
            if (anchor != null) {
                positionBelowAnchor(anchor);
            }
        }
    }

    /**
     * Centres the content under the anchor area and its bottom offset, kept inside this view and
     * above the bottom limit; when there is no room below, the content goes above the anchor and
     * its top offset.
     */
    protected void positionBelowAnchor(Rect anchorRect) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int left = (anchorRect.left + anchorRect.right) / 2 - width / 2;
        left = Math.max(0, Math.min(left, getWidth() - width));
        int top = anchorRect.bottom + bottomOffset;
        if (top + height > Math.min(getHeight(), bottomLimit) && anchorRect.top - topOffset - height >= 0) {
            top = anchorRect.top - topOffset - height;
        }
        top = Math.min(top, bottomLimit - height);
        contentView.layout(left, top, left + width, top + height);
    }
}
