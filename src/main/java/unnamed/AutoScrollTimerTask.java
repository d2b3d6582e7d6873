package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.lormelio.mx.tablet.FileHorizontalScrollView;

import java.util.TimerTask;

/**
 * While a drag is held at the left edge, scrolls the panel strip so the first partly hidden panel
 * comes fully into view, then holds the scroll lock for one second (the mirror of AutoScrollTask).
 */
public final class AutoScrollTimerTask extends TimerTask {
    private final FileHorizontalScrollView scrollView;

    public AutoScrollTimerTask(FileHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        int widthToScroll = 0;
        // The first panel from the left with any visible area sets the width.
        for (int i = 0; i < FileHorizontalScrollView.getPanelContainer(this.scrollView).getChildCount(); i++) {
            View view = FileHorizontalScrollView.getPanelContainer(this.scrollView).getChildAt(i);
            Rect visibleRect = new Rect();
            if (view.getGlobalVisibleRect(visibleRect)) {
                widthToScroll = view.getWidth() - (visibleRect.right - visibleRect.left) + 1;
                break;
            }
        }
        final int distance = widthToScroll;
        FileHorizontalScrollView.setScrollLocked(this.scrollView, true);
        this.scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollBy(-distance, 0);
            }
        });
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ex) {
            // The lock is released all the same.
        }
        FileHorizontalScrollView.setScrollLocked(this.scrollView, false);
    }
}
