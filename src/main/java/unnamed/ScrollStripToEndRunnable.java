package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileHorizontalScrollView;

/**
 * Scrolls the tablet's panel strip to its right end, so the newest panel is in view.
 */
public final class ScrollStripToEndRunnable implements Runnable {
    private final FileHorizontalScrollView scrollView;

    public ScrollStripToEndRunnable(FileHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        this.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
