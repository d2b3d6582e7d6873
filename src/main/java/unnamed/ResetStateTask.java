/*
 * Sets the owning menu's mode field to 1 when run and changes nothing else.
 */
package unnamed;

final class ResetStateTask implements Runnable {
    private QuicksheetMenu owner;

    ResetStateTask(QuicksheetMenu menu) {
        this.owner = menu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.mode = 1;
    }
}
