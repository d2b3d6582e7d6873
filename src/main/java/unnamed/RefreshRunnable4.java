package unnamed;

/**
 * Posted so that the owner's toolbar is updated when this runs later.
 */
final class RefreshRunnable4 implements Runnable {

    private TextSelectionHandler owner;

    RefreshRunnable4(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateToolbarButtons();
    }
}
