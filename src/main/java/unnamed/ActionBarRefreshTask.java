package unnamed;

/**
 * Posted to the slides editor's action bar: enables the file menu when a document is loaded.
 */
public final class ActionBarRefreshTask implements Runnable {
    private final QuickpointActionBarController controller;

    public ActionBarRefreshTask(QuickpointActionBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.updateFileMenu();
    }
}
