/*
 * Defers a call to the owning menu's resetMode so it can be posted as a Runnable.
 */
package unnamed;

final class ResetModeRunnable implements Runnable {
    private QuicksheetMenu owner;

    ResetModeRunnable(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.resetMode();
    }
}
