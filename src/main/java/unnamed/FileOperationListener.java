/*
 * Receives a file operation's progress: per-file size, per-file byte counts against totals,
 * recoverable errors, overall progress and final success.
 */
package unnamed;

import com.lormelio.mx.engine.RecoverableError;

public interface FileOperationListener {
    public void onFileProgress(String fileName, long size);

    public void onFileByteProgress(String fileName, long current, long total);

    public void onRecoverableError(RecoverableError error);

    public void onCompleted(boolean success);

    public void onProgress(long progress);
}
