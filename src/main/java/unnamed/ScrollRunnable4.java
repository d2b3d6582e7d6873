package unnamed;

/**
 * Posted to the view from the timer task. It scrolls only horizontally, by the given offset.
 */
final class ScrollRunnable4 implements Runnable {
    private AutoScrollTask owner;
    private int offset;

    ScrollRunnable4(AutoScrollTask autoScrollTask, int widthToScroll) {
        owner = autoScrollTask;
        offset = widthToScroll;
    }

    @Override
    public final void run() {
        owner.scrollView.smoothScrollBy(offset, 0);
    }
}
