/*
 * Turns copy progress callbacks into per-file progress events: each byte count passed to
 * onProgress goes on to an optional operation listener, tagged with the wrapped file's name.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

final class FileProgressForwarder implements CopyProgressListener {

    private LocalFileSystem localFileSystem;
    private FileOperationListener fileOperationListener;
    private MxFile mxFile;

    FileProgressForwarder(LocalFileSystem localFileSystem, FileOperationListener fileOperationListener, MxFile mxFile) {
        this.localFileSystem = localFileSystem;
        this.fileOperationListener = fileOperationListener;
        this.mxFile = mxFile;
    }

    @Override
    public final void onProgress(long bytesDownloaded) {
        // A null listener is accepted, and progress is then dropped.
        if (fileOperationListener != null) {
            fileOperationListener.onFileProgress(mxFile.getName(), bytesDownloaded);
        }
    }
}
