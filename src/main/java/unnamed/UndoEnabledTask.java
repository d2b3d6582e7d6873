package unnamed;

/**
 * Posted to the slides editor's action bar: enables or disables its undo item.
 */
public final class UndoEnabledTask implements Runnable {
    private final QuickpointActionBarController controller;
    private final boolean enabled;

    public UndoEnabledTask(QuickpointActionBarController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.controller.actionBar.onFlagChanged(ResourceLookup.getMenuId("menu_quickpoint_undo"), this.enabled);
    }
}
