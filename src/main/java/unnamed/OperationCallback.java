package unnamed;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Turns the per-file progress of a multi-file operation into progress over the whole operation:
 * bytes of finished files (baseProgress) plus bytes of the current file (fileProgress), against
 * the total size announced at the start. Everything is passed on to progressListener.
 */
final class OperationCallback implements FileOperationListener {
    final FileOperationListener progressListener;
    /** Bytes of the files finished so far. */
    long baseProgress;
    /** Bytes done of the current file. */
    long fileProgress;
    private String currentFile;
    private boolean indeterminate;

    OperationCallback(FileOperationListener progressListener, long totalSize) {
        this.progressListener = progressListener;
        setIndeterminate(totalSize <= 0L);
        progressListener.onProgress(totalSize);
    }

    /** With an unknown total only file names are reported, no byte counts. */
    void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    private void startFile(String fileName) {
        if (fileName != null && !fileName.equals(this.currentFile)) {
            this.baseProgress += this.fileProgress;
            this.fileProgress = 0L;
            this.currentFile = fileName;
        }
    }

    @Override
    public void onFileProgress(String fileName, long size) {
        startFile(fileName);
        this.fileProgress = size;
        this.progressListener.onFileProgress(fileName, this.indeterminate ? 0L : this.baseProgress + size);
    }

    @Override
    public void onFileByteProgress(String fileName, long current, long total) {
        startFile(fileName);
        this.fileProgress = current;
        this.progressListener.onFileByteProgress(fileName, this.indeterminate ? 0L : this.baseProgress + current, total);
    }

    @Override
    public void onRecoverableError(RecoverableError error) {
        this.progressListener.onRecoverableError(error);
    }

    @Override
    public void onCompleted(boolean success) {
        this.progressListener.onCompleted(success);
    }

    @Override
    public void onProgress(long progress) {
        this.progressListener.onProgress(progress);
    }
}
