/*
 * Carries one overall progress value onto the handler and passes it to the forwarder's delegate.
 */
package unnamed;

final class ProgressRunnable implements Runnable {
    ProgressRunnable(ProgressForwarder owner2, long progress2) {
        this.owner = owner2;
        this.progress = progress2;
    }

    private ProgressForwarder owner;
    private long progress;


    @Override
    public void run() {
        owner.delegate.onProgress(progress);
    }


}
