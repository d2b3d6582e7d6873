/*
 * Timer task that scrolls a FileHorizontalScrollView so its rightmost visible panel comes fully
 * into view. It works out the hidden width of that panel on the timer thread and posts the actual
 * scroll to the view through TabletScrollRunnable. The view's scroll lock stays set for about one
 * second around the scroll.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.lormelio.mx.tablet.FileHorizontalScrollView;

import java.util.TimerTask;

public final class AutoScrollTask extends TimerTask {
    final FileHorizontalScrollView scrollView;

    public AutoScrollTask(FileHorizontalScrollView scroll) {
        scrollView = scroll;
    }

    @Override
    public final void run() {
        int widthToScroll = 0;
        // Walks the panels from last to first and stops at the first one with any visible part, so
        // the rightmost visible panel is measured. If no panel is visible, widthToScroll stays 0.
        for (int i = FileHorizontalScrollView.getPanelContainer(scrollView).getChildCount() - 1; i >= 0; i--) {
            View view = FileHorizontalScrollView.getPanelContainer(scrollView).getChildAt(i);
            Rect visibleRect = new Rect();
            if (view.getGlobalVisibleRect(visibleRect)) {
                // The hidden part of the panel plus one pixel. For example, a panel 400 wide with
                // 250 visible gives 400 - 250 + 1 = 151.
                widthToScroll = view.getWidth() - (visibleRect.right - visibleRect.left) + 1;
                break;
            }
        }

        FileHorizontalScrollView.setScrollLocked(scrollView, true);
        // The scroll runs through post, so it is queued to the view's thread rather than done on
        // the timer thread.
        scrollView.post(new TabletScrollRunnable(this, widthToScroll));
        try {
            // This sleep blocks the timer thread, not the view's thread, so the lock covers
            // roughly the time of the smooth scroll.
            Thread.sleep(1000L);
        } catch (InterruptedException ex) { }
        FileHorizontalScrollView.setScrollLocked(scrollView, false);
    }
}
