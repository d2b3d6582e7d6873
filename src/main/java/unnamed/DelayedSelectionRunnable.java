/*
 * Deferred task that shows the context toolbar and refreshes its buttons when editing is enabled
 * and the owner's selection is active.
 */
package unnamed;

final class DelayedSelectionRunnable implements Runnable {

    private TextSelectionHandler owner;

    DelayedSelectionRunnable(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.pageControl.isEditingEnabled()) {
            return;
        }
        // Checked when the task runs, not when it is posted.
        if (owner.selectionActive) {
            owner.pageControl.showContextToolbar();
            owner.updateToolbarButtons();
        }
    }

}
