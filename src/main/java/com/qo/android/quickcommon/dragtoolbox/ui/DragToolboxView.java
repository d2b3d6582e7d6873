/*
 * A SlidingDrawer whose header comes from its own inflated layout and whose content frame, found
 * in onFinishInflate, holds interchangeable panels; selectContent shows one and hides the rest. It
 * keeps five listener lists: a DragToolboxDrawerListener gets the drawer's open, close and scroll
 * callbacks and reads the action, state and scroll lists through the static getters, while
 * setVisibility itself calls the show and hide lists. onMeasure measures like SlidingDrawer but
 * reserves topOffset before the handle.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;

import java.util.ArrayList;

import unnamed.DragToolboxDrawerListener;
import unnamed.DragToolboxViewTouchListener;
import unnamed.ResourceIds;
import unnamed.ToolboxClosedListener;
import unnamed.ToolboxDragEndListener;
import unnamed.ToolboxDragStartListener;
import unnamed.ToolboxOpenedListener;
import unnamed.ToolboxScrollListener;

public class DragToolboxView extends SlidingDrawer {
    private ArrayList<ToolboxOpenedListener> actionListeners = new ArrayList<ToolboxOpenedListener>();
    private ArrayList<ToolboxClosedListener> stateListeners = new ArrayList<ToolboxClosedListener>();
    private ArrayList<ToolboxDragEndListener> showListeners = new ArrayList<ToolboxDragEndListener>();
    private ArrayList<ToolboxDragStartListener> hideListeners = new ArrayList<ToolboxDragStartListener>();
    private ArrayList<ToolboxScrollListener> scrollListeners = new ArrayList<ToolboxScrollListener>();
    private FrameLayout contentFrame;
    /**
     * Read from the android-namespace topOffset attribute, 0 when absent; onMeasure reserves it
     * before the handle along the sliding axis.
     */
    private int topOffset;
    private boolean horizontal;

    public DragToolboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("drag_toolbox_header"), this);

        // Extract the relevant attributes
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
        topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
        // The orientation attribute defaults to 1; horizontal is true for 1, and then onMeasure
        // stacks offset, handle and content along the height.
        horizontal = orientation == 1;

        DragToolboxDrawerListener listener = new DragToolboxDrawerListener(this, (byte) 0);
        this.setOnDrawerOpenListener(listener);
        this.setOnDrawerCloseListener(listener);
        this.setOnDrawerScrollListener(listener);
        this.setFocusable(true);
    }

    /**
     * These return the lists themselves, not copies, so the drawer listener iterates the live
     * lists.
     */
    public static ArrayList getActionListeners(DragToolboxView view) {
        return view.actionListeners;
    }

    public static ArrayList getStateListeners(DragToolboxView view) {
        return view.stateListeners;
    }

    public static ArrayList getScrollListeners(DragToolboxView view) {
        return view.scrollListeners;
    }

    public final void addContent(final View child) {
        // Ignores a view already in the frame; needs contentFrame, so only after onFinishInflate.
        if (contentFrame.indexOfChild(child) < 0) {
            contentFrame.addView(child);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentFrame = (FrameLayout) findViewById(ResourceIds.getId("main_content"));
        contentFrame.setOnTouchListener(new DragToolboxViewTouchListener(this));
    }

    public final void addStateListener(ToolboxClosedListener listener) {
        // The add methods append without checks, so a listener added twice is called twice;
        // nothing here removes one.
        stateListeners.add(listener);
    }

    public final void addHideListener(ToolboxDragStartListener listener) {
        hideListeners.add(listener);
    }

    public final void addActionListener(ToolboxOpenedListener listener) {
        actionListeners.add(listener);
    }

    public final void addShowListener(ToolboxDragEndListener listener) {
        showListeners.add(listener);
    }

    public final void addScrollListener(ToolboxScrollListener listener) {
        this.scrollListeners.add(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Runs after super.setVisibility: VISIBLE calls onDragEnd on each show listener and GONE
        // calls onDragStart on each hide listener; INVISIBLE notifies nobody, and a repeated call
        // notifies again even if the visibility did not change.
        if (visibility == View.VISIBLE) {
            for (ToolboxDragEndListener listener : showListeners) {
                listener.onDragEnd();
            }
        } else if (visibility == View.GONE) {
            for (ToolboxDragStartListener listener : hideListeners) {
                listener.onDragStart();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures like SlidingDrawer, leaving room for the top offset

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int width = 0;

        if (horizontal) {
            // Example: height size 800, handle 60 and topOffset 40 give the content 700 in the
            // same mode; if it takes all 700 the drawer is 40 + 60 + 700 = 800 tall and as wide as
            // the wider of content and handle.
            int dragHeight = heightSpecSize - handle.getMeasuredHeight() - topOffset;
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dragHeight, heightSpecMode));
            height = topOffset + handle.getMeasuredHeight() + content.getMeasuredHeight();
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            // Same rule along the width; the height is the taller of content and handle.
            int dragWidth = widthSpecSize - handle.getMeasuredWidth() - topOffset;
            getContent().measure(MeasureSpec.makeMeasureSpec(dragWidth, widthSpecMode), heightMeasureSpec);
            height = content.getMeasuredHeight();
            width = topOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    public final void selectContent(final View target) {
        for (int v = 0; v < contentFrame.getChildCount(); v++) {
            View content = contentFrame.getChildAt(v);
            // Compared with equals, and every other child is set GONE, so a target not in the
            // frame leaves all children GONE.
            if (target.equals(content)) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
        }
    }

    public final int getTotalExtent() {
        // Uses the current laid-out heights, so it is 0 before the first layout and ignores
        // topOffset and orientation.
        return getContent().getHeight() + getHandle().getHeight();
    }
}
