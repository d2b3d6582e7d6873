/*
 * Turns a scroll view into a drop target for drag sessions. canDrop starts a timer-driven
 * auto-scroll while the drag point is in a 100-pixel band at the top or bottom edge, or past that
 * edge, and stops it in between. onDrag and onDragStop also stop the timer. onDrag then passes the
 * adapter item under the drop point to the ViewBinder, together with the child row it landed on.
 * onToggled can turn off touch interception so that touches reach the children.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ScrollView;

import java.util.Timer;

import unnamed.DnDListener;
import unnamed.DragSession;
import unnamed.ScrollTimerTask;
import unnamed.ToggleListener;
import unnamed.ViewBinder;

public class MbScrollView extends ScrollView implements DnDListener, ToggleListener {
    /**
     * Replaced with a fresh Timer each time auto-scroll restarts, because a cancelled Timer cannot
     * schedule again.
     */
    private Timer scrollTimer = new Timer();
    private boolean timerActive = false;
    private int scrollSpeed = 10;
    private ViewBinder listener;
    private boolean interceptDisabled;

    public MbScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MbScrollView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public static int getScrollSpeed(MbScrollView mbScrollView) {
        return mbScrollView.scrollSpeed;
    }

    // Starts the auto-scroll timer, or only adjusts the speed if it is already running.
    private void startAutoScroll(int i, boolean z) {
        // The direction argument goes only into the new ScrollTimerTask and stays fixed until the
        // timer is stopped; the speed flag is applied only on calls made while the timer is
        // already running.
        if (!this.timerActive) {
            if (this.scrollTimer != null) {
                try {
                    this.scrollTimer.cancel();
                    this.scrollTimer.purge();
                } catch (Exception e) {
                }
                this.scrollTimer = new Timer();
            }
            this.timerActive = true;
            // The task first runs after 10 ms, then every 50 ms.
            this.scrollTimer.schedule(new ScrollTimerTask(this, i), 10, 50);
            return;
        }
        // canDrop keeps calling this during a drag. A point past the view's edge raises the speed
        // to 20, and a point inside a band lowers it to 10.
        this.scrollSpeed = z ? 20 : 10;
    }

    @Override
    public final void onDragStop() {
        this.timerActive = false;
        if (this.scrollTimer != null) {
            try {
                this.scrollTimer.cancel();
                this.scrollTimer.purge();
            } catch (Exception e) {
            }
        }
    }

    public final void setViewBinder(ViewBinder viewBinder) {
        this.listener = viewBinder;
    }

    @Override
    public final boolean canDrop(int i, int i2) {
        // Example with a visible rect from y=200 to y=1000: the top band is 200..299 and the
        // bottom band 900..999. y=250 scrolls in direction 1, y=150 in direction 1 with the fast
        // flag, y=600 stops scrolling and returns false, and y=1050 scrolls in direction 2 with
        // the fast flag.
        boolean z = false;
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        Rect rect2 = new Rect(rect);
        rect.bottom = rect.top + 100;
        rect2.top = rect2.bottom - 100;
        // Rect.contains also tests x, so a point beside the view but level with a band counts as
        // the middle and stops scrolling.
        if (!rect.contains(i, i2) && i2 >= rect.top) {
            if (!rect2.contains(i, i2) && i2 <= rect2.bottom) {
                this.timerActive = false;
                if (this.scrollTimer != null) {
                    try {
                        this.scrollTimer.cancel();
                        this.scrollTimer.purge();
                    } catch (Exception e) {
                    }
                }
                return false;
            } else if (i2 > rect2.bottom) {
                z = true;
            }
            startAutoScroll(2, z);
            return true;
        } else if (i2 < rect.top) {
            z = true;
        }
        startAutoScroll(1, z);
        return true;
    }

    @Override
    public final boolean onDrag(AdapterView<? extends Adapter> adapterView, int i, int i2, int i3) {
        boolean z = false;
        ViewGroup viewGroup;
        // Any drag movement reported here ends auto-scroll before the drop target is resolved.
        this.timerActive = false;
        if (this.scrollTimer != null) {
            this.scrollTimer.cancel();
            this.scrollTimer.purge();
        }
        // Only the direct children of the first child are hit-tested, in screen coordinates. Each
        // child containing (i2, i3) is bound to the adapter item at position i, and the result is
        // true if at least one child was bound.
        if (getChildCount() > 0 && (getChildAt(0) instanceof ViewGroup)) {
            viewGroup = (ViewGroup) getChildAt(0);
            int childCount = viewGroup.getChildCount();
            for (int i5 = 0; i5 < childCount; i5++) {
                View childAt = viewGroup.getChildAt(i5);
                if (childAt != null) {
                    Rect rect = new Rect();
                    childAt.getGlobalVisibleRect(rect);
                    if (rect.contains(i2, i3) && this.listener != null) {
                        this.listener.onBind(adapterView.getItemAtPosition(i), childAt);
                        z = true;
                    }
                }
            }
        }
        return z;
    }

    @Override
    public final boolean onDrop(AdapterView<? extends Adapter> adapterView, int i, DragSession dragSession) {
        return true;
    }

    @Override
    public final void onItemDragStart(AdapterView<? extends Adapter> adapterView, int i) {
    }

    @Override
    public final void onToggled(boolean z) {
        this.interceptDisabled = z;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // While interception is off, this view never takes over a gesture to scroll, and the touch
        // goes on to its children.
        return !this.interceptDisabled && super.onInterceptTouchEvent(motionEvent);
    }
}
