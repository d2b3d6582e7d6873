package unnamed;

/**
 * Runs after each layout of the slides editor's action bar whose bounds changed: the items are
 * rebuilt, so the menu last shown is applied again.
 */
public final class ActionBarLayoutListener implements DismissCallback {
    private final QuickpointActionBarController controller;

    public ActionBarLayoutListener(QuickpointActionBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismissed() {
        this.controller.refreshMode(true);
    }
}
