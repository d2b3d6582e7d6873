/*
 * Wraps a FileOperationListener so that each event raised on a worker thread is posted to the
 * manager's handler, using one small Runnable per event type. Events reach the delegate there in
 * the order they were posted.
 */
package unnamed;

import com.lormelio.mx.engine.RecoverableError;

final class ProgressForwarder implements FileOperationListener {
    /**
     * Package-visible so the event runnables can call it.
     */
    final FileOperationListener delegate;
    private FileSystemManager owner;

    public ProgressForwarder(FileSystemManager owner2, FileOperationListener delegate2) {
        this.owner = owner2;
        this.delegate = delegate2;
    }

    @Override
    public void onProgress(long progress) {
        owner.handler.post(new ProgressRunnable(this, progress));
        // Yielding after each post gives other threads a chance to run between frequent progress
        // events.
        Thread.yield();
    }

    @Override
    public void onRecoverableError(RecoverableError error) {
        owner.handler.post(new RecoverableErrorRunnable(this, error));
        Thread.yield();
    }

    @Override
    public void onFileProgress(String fileName, long progress) {
        owner.handler.post(new NamedProgressRunnable(this, fileName, progress));
        Thread.yield();
    }

    @Override
    public void onFileByteProgress(String fileName, long bytesRead, long bytesTotal) {
        owner.handler.post(new NamedRangeProgressRunnable(this, fileName, bytesRead, bytesTotal));
        Thread.yield();
    }

    @Override
    public void onCompleted(boolean success) {
        owner.handler.post(new FlagRunnable(this, success));
        Thread.yield();
    }

}
