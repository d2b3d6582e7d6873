/*
 * Runs on the grid's thread to switch the owner's spreadsheet to selection mode 2.
 */
package unnamed;

final class PollRunnable implements Runnable {
    private PollTimerTask task;

    PollRunnable(PollTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.getSpreadsheet().setSelectionMode(2);
    }
}
