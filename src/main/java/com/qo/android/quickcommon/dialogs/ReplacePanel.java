/*
 * A vertical LinearLayout that slides a content child in and out next to a handle child.
 * onFinishInflate finds both children by id, re-adds them so the content comes first and the
 * handle second, hides the content, and wires the handle button to touch and click listeners built
 * with this panel. Those listeners, the fling listener and the settle runnable drive the slide
 * through the static accessors at the end, reading and writing state, offsets, lastPosition and
 * opened. dispatchDraw turns that state into a canvas translation using the content size recorded
 * in onLayout, and updateHandle swaps the handle art and tells the panel listener.
 */
package com.qo.android.quickcommon.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ReplacePanelAnimationListener;
import unnamed.ReplacePanelClickListener;
import unnamed.ReplacePanelFlingListener;
import unnamed.ReplacePanelListener;
import unnamed.ReplacePanelSettleRunnable;
import unnamed.ReplacePanelTouchListener;
import unnamed.ResourceIds;
import unnamed.TouchGestureDetector;

/**
 * A panel with a handle button that shows and hides its content view.
 */
public class ReplacePanel extends LinearLayout {

    /** Where the panel's slide is: at rest, about to animate, animating, following a drag, or flung. */
    public enum State {
        READY, ABOUT_TO_ANIMATE, ANIMATING, TRACKING, FLYING
    }

    // /////////////////////////////////////////////////////////////////////////
    // Simple view settings and state
    // /////////////////////////////////////////////////////////////////////////
    private boolean opened = true;
    /**
     * Built in the constructor around dragHandler with long press turned off; listeners reach it
     * through getGestureDetector.
     */
    private TouchGestureDetector gestureDetector;

    // /////////////////////////////////////////////////////////////////////////
    // Orientation and layout
    // /////////////////////////////////////////////////////////////////////////

    private View handleView;
    /**
     * Null until onFinishInflate runs, so hideContent, showContent and isContentVisible must not
     * be called before inflation finishes.
     */
    private View contentView;

    /** The id of the handle view */
    private final int handleId;
    /** The id of the panel content view */
    private final int contentId;

    /**
     * Found inside the handle view; it receives the panel's touch and click listeners, and
     * updateHandle changes its image.
     */
    private ImageView handleButton;
    /**
     * Refreshed on every layout and 0 before the first one; dispatchDraw shifts the content by
     * this width, or by contentHeight, to draw it fully out of place.
     */
    private int contentWidth;
    private int contentHeight;

    // Whether the panel's parent is a FrameLayout
    private boolean attachedToFrame;

    // /////////////////////////////////////////////////////////////////////////
    // Animation and motion handling
    // /////////////////////////////////////////////////////////////////////////
    /** The lifecycle state of the widget - for checking if the panel should be animating or not. */
    private ReplacePanel.State state;
    /**
     * The same object is the gesture detector's callback and is handed out by getDragHandler.
     */
    private ReplacePanelFlingListener dragHandler;

    private boolean pendingAnimation = false;

    private float lastPosition;

    /**
     * Canvas shift that dispatchDraw applies only while TRACKING or FLYING; it is ignored in the
     * other states.
     */
    private float offsetX;
    private float offsetY;

    private float velocity = 0.0f;

    private int animationDuration = 600;
    private int animationOffset = 0;

    // /////////////////////////////////////////////////////////////////////////
    // Listeners
    // /////////////////////////////////////////////////////////////////////////

    private OnTouchListener touchListener = new ReplacePanelTouchListener(this);

    private OnClickListener clickListener = new ReplacePanelClickListener(this);

    public Runnable panelRunnable = new ReplacePanelSettleRunnable(this);

    private Animation.AnimationListener animationListener = new ReplacePanelAnimationListener(this);

    // /////////////////////////////////////////////////////////////////////////
    // Resources and settings
    // /////////////////////////////////////////////////////////////////////////

    private Drawable openedDrawable = null;
    private Drawable closedDrawable = null;

    /**
     * Never reassigned in this class, so setOrientation and dispatchDraw always take the vertical
     * branch and slide by contentHeight.
     */
    private int orientation = LinearLayout.VERTICAL;

    public static boolean isLegacyMode() {
        return false;
    }

    public static Interpolator getInterpolator() {
        return null;
    }
    
    public static int getMinOffset() {
        return 0;
    }

    /**
     * Callback invoked when the panel is opened/closed.
     */
    private ReplacePanelListener panelListener;

    public final View getContent() {
        return contentView;
    }

    public final ImageView getHandleButton() {
        return handleButton;
    }

    public final void setPanelListener(ReplacePanelListener panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Returns the opened flag, which is kept apart from the content's visibility; isContentVisible
     * reports the latter.
     */
    public final boolean isOpen() {
        return opened;
    }

    /**
     * Acts only in READY with the content visible: it sets the content GONE, refreshes the handle
     * and returns true; while a slide is running, or when the content is already hidden, it
     * returns false and changes nothing.
     */
    public final boolean hideContent() {
        if (state != ReplacePanel.State.READY) {
            return false;
        }
        if (isContentVisible()) {
            opened = true;
            contentView.setVisibility(View.GONE);
            updateHandle();
            return true;
        }

        return false;
    }

    public final boolean isContentVisible() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Refused outside READY; otherwise it always returns true and moves to ABOUT_TO_ANIMATE, so
     * later show or hide calls are refused until a listener sets the state back through setState.
     */
    public final boolean showContent() {
        if (state != ReplacePanel.State.READY) {
            return false;
        }
        state = ReplacePanel.State.ABOUT_TO_ANIMATE;
        // opened records whether the content was already showing; false makes dispatchDraw draw it
        // shifted by its full size while the state is ABOUT_TO_ANIMATE.
        opened = contentView.getVisibility() == View.VISIBLE;
        if (!opened) {
            contentView.setVisibility(View.VISIBLE);
        }

        return true;
    }

    // Applies the scroll offset before drawing
    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (state == ReplacePanel.State.ABOUT_TO_ANIMATE && !opened) {
            // Example: a vertical panel with content 200 px tall gives dPos = -200, so the
            // just-made-visible content is drawn 200 px up, one full content height away from its
            // laid-out place.
            int dPos = -(orientation == VERTICAL ? contentHeight : contentWidth);
            if (orientation == VERTICAL) {
                canvas.translate(0, dPos);
            }
            else {
                canvas.translate(dPos, 0);
            }
        }
        if (state == ReplacePanel.State.TRACKING || state == ReplacePanel.State.FLYING) {
            canvas.translate(offsetX, offsetY);
        }

        // The translation must come before super.dispatchDraw, since only children drawn after it
        // are shifted.
        super.dispatchDraw(canvas);
    }

    public ReplacePanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Ids are resolved by resource name once and kept final; onFinishInflate looks the
        // children up with them.
        handleId = ResourceIds.getId("panelHandle");
        contentId = ResourceIds.getId("panelContent");

        setOrientation(orientation);

        state = ReplacePanel.State.READY;

        dragHandler = new ReplacePanelFlingListener(this);
        gestureDetector = new TouchGestureDetector(context, dragHandler);
        gestureDetector.setIsLongpressEnabled(false);

        setBaselineAligned(false);
    }

    /**
     * Updates whether the handle should be using its "open" state art or the "closed" state art,
     * and notifies the panel listener.
     */
    private void updateHandle() {
        // Needs handleButton, so it must not run before onFinishInflate.
        if (opened) {
            handleButton.setImageResource(ResourceIds.getDrawableId("bg_down"));
        }
        else {
            handleButton.setImageResource(ResourceIds.getDrawableId("bg_up"));
        }

        // notify panel state has just changed!
        if (panelListener != null) {
            // Reached only when a listener was set, so with none only the handle art changes.
            if (opened) {
                panelListener.onPanelShown(this);
            }
            else {
                panelListener.onPanelHidden(this);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        handleView = findViewById(handleId);
        // Fails inflation with a message naming the missing id, since the later methods rely on
        // both children.
        if (handleView == null) {
            throw new RuntimeException("Your ReplacePanel must have a child View whose id attribute is 'R.id."
                    + getResources().getResourceEntryName(handleId) + "'");
        }

        handleButton = (ImageView) handleView.findViewById(ResourceIds.getId("panelHandleButton"));
        handleButton.setOnTouchListener(touchListener);
        handleButton.setOnClickListener(clickListener);

        contentView = findViewById(contentId);
        if (contentView == null) {
            throw new RuntimeException("Your ReplacePanel must have a child View whose id attribute is 'R.id."
                    + getResources().getResourceEntryName(contentId) + "'");
        }

        // Removing and re-adding fixes the child order to content then handle, so in the vertical
        // layout the handle sits below the content whatever the XML order.
        removeView(handleView);
        removeView(contentView);

        addView(contentView);
        addView(handleView);

        // Make sure to hide the content view, which will then be animated as it appears...
        contentView.setClickable(true);
        // Starts GONE; showContent makes it visible and marks the slide as about to start.
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewParent parent = getParent();
        if (parent != null && parent instanceof FrameLayout) {
            attachedToFrame = true;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // Read after super lays out the children; while the content is GONE these keep the size of
        // its last layout.
        contentWidth = contentView.getWidth();
        contentHeight = contentView.getHeight();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clamps the value to the range from <code>min</code> to <code>max</code>.
     */
    public static float clamp(final float value, final int min, final int max) {
        // Example: clamp(250, 0, 200) gives 200 and clamp(-5, 0, 200) gives 0; when min exceeds
        // max the result is max.
        return Math.min(Math.max(value, min), max);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Accessors used by the panel's listeners
    // /////////////////////////////////////////////////////////////////////////

    public static float getLastPosition(ReplacePanel panel) {
        return panel.lastPosition;
    }

    public static float setOffsetX(ReplacePanel panel, float offsetX) {
        // Each setter stores its argument and returns it, so a listener can assign and use the
        // value in one expression.
        panel.offsetX = offsetX;
        return offsetX;
    }

    public static int getPanelOrientation(ReplacePanel panel) {
        return panel.orientation;
    }

    public static View getContentView(ReplacePanel panel) {
        return panel.contentView;
    }

    public static Animation.AnimationListener getAnimationListener(ReplacePanel panel) {
        return panel.animationListener;
    }

    public static TouchGestureDetector getGestureDetector(ReplacePanel panel) {
        return panel.gestureDetector;
    }

    public static ReplacePanelFlingListener getDragHandler(ReplacePanel panel) {
        return panel.dragHandler;
    }

    public static ReplacePanel.State getState(ReplacePanel panel) {
        return panel.state;
    }

    public static ReplacePanel.State setState(ReplacePanel panel, ReplacePanel.State state) {
        // No check on the transition: any state may be set from any state, and READY is what
        // hideContent and showContent require.
        panel.state = state;
        return state;
    }

    public static void updateHandle(ReplacePanel panel) {
        panel.updateHandle();
    }

    public static boolean isAttachedToFrame(ReplacePanel panel) {
        return panel.attachedToFrame;
    }

    public static boolean setOpened(ReplacePanel panel, boolean opened) {
        // Only the flag changes; the handle art and the panel listener follow only after
        // updateHandle.
        panel.opened = opened;
        return opened;
    }

    public static float getOffsetY(ReplacePanel panel) {
        return panel.offsetY;
    }

    public static float setOffsetY(ReplacePanel panel, float offsetY) {
        panel.offsetY = offsetY;
        return offsetY;
    }

    public static int getContentWidth(ReplacePanel panel) {
        return panel.contentWidth;
    }

    public static boolean isOpened(ReplacePanel panel) {
        return panel.opened;
    }

    public static float getOffsetX(ReplacePanel panel) {
        return panel.offsetX;
    }

    public static float setLastPosition(ReplacePanel panel, float lastPosition) {
        panel.lastPosition = lastPosition;
        return lastPosition;
    }

    public static int getContentHeight(ReplacePanel panel) {
        return panel.contentHeight;
    }

    public static int getAnimationDuration(ReplacePanel panel) {
        return panel.animationDuration;
    }
}
