/*
 * Runnable that passes a view's bounds, with the given parent, to IoUtils.scrollToRect on the
 * Quickpoint scroll view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.qo.android.quickpoint.BiScrollView;
import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointRectNotifier implements Runnable {
    private Quickpoint quickpoint;
    private View view;
    private ViewParent parent;

    public QuickpointRectNotifier(Quickpoint quickpoint, View view, ViewParent parent) {
        super();
        this.quickpoint = quickpoint;
        this.view = view;
        this.parent = parent;
    }

    @Override
    public final void run() {
        BiScrollView scrollView = Quickpoint.getScrollView(this.quickpoint);
        View view = this.view;
        // Bounds are read when run, not at construction. They are the view's left, top, right and
        // bottom relative to its own parent.
        IoUtils.scrollToRect(scrollView, this.parent, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
    }
}
