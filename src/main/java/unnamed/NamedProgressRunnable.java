/*
 * Carries a per-file progress update, a file name and a progress value, onto the handler and
 * passes it to the forwarder's delegate.
 */
package unnamed;

final class NamedProgressRunnable implements Runnable {
    NamedProgressRunnable(ProgressForwarder owner2, String fileName2, long progress2) {
        this.owner = owner2;
        this.fileName = fileName2;
        this.progress = progress2;
    }

    private ProgressForwarder owner;
    private String fileName;
    private long progress;

    @Override
    public void run() {
        owner.delegate.onFileProgress(fileName, progress);
    }

}
