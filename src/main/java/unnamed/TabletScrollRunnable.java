/*
 * Runnable posted by AutoScrollTask that smoothly scrolls its scroll view horizontally by the
 * computed offset.
 */
package unnamed;

final class TabletScrollRunnable implements Runnable {
    private AutoScrollTask owner;
    private int offset;

    TabletScrollRunnable(AutoScrollTask autoScrollTask, int widthToScroll) {
        owner = autoScrollTask;
        offset = widthToScroll;
    }

    @Override
    public final void run() {
        // The vertical offset is 0. An offset of 0 leaves the view where it is.
        owner.scrollView.smoothScrollBy(offset, 0);
    }
}
