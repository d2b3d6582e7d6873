/*
 * Runnable adapter whose run forwards straight to its TaskOwner's runTask.
 */
package unnamed;

final class CallbackRunnable implements Runnable {
    private TaskOwner owner;

    CallbackRunnable(TaskOwner taskOwner) {
        this.owner = taskOwner;
    }

    @Override
    public final void run() {
        this.owner.runTask();
    }
}
