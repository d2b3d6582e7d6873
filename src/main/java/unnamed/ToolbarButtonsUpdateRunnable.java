/*
 * Deferred task that only refreshes the owner's toolbar buttons, with no checks of its own.
 */
package unnamed;

final class ToolbarButtonsUpdateRunnable implements Runnable {

    private TextSelectionHandler owner;

    ToolbarButtonsUpdateRunnable(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateToolbarButtons();
    }
}
