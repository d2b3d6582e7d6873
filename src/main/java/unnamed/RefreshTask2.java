package unnamed;

/**
 * Runnable wrapper that delegates straight to the owner's resetMode.
 */
final class RefreshTask2 implements Runnable {
    private QuicksheetMenu owner;

    RefreshTask2(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.resetMode();
    }
}
