package unnamed;

/**
 * Posted on the page control when a switch between page layout and reflow has finished: brings
 * the toolbars and the menu up to date with the new layout.
 */
final class LayoutFinishedTask implements Runnable {
    private final LayoutTask task;

    LayoutFinishedTask(LayoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.control.updateToolbars();
        this.task.control.refreshMenu();
    }
}
