/*
 * Carries an operation's completion flag onto the handler and passes it to the owning forwarder's
 * delegate.
 */
package unnamed;

final class FlagRunnable implements Runnable {
    FlagRunnable(ProgressForwarder owner2, boolean success2) {
        this.owner = owner2;
        this.success = success2;
    }

    private ProgressForwarder owner;
    private boolean success;

    @Override
    public void run() {
        this.owner.delegate.onCompleted(this.success);
    }

}
