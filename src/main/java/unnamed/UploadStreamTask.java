/*
 * Uploads an input stream to a URI with an overwrite choice, reporting progress when a listener
 * was given, and returns the URI produced by uploadFileWithOptions.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.io.InputStream;
import java.util.concurrent.Callable;

final class UploadStreamTask implements Callable {
    private FileSystemManager owner;
    private FileOperationListener progressListener;
    private FileSystem fileSystem;
    private Uri uri;
    private FileInfo fileInfo;
    private InputStream inputStream;
    private boolean overwrite;

    UploadStreamTask(FileSystemManager owner, FileOperationListener progressListener, FileSystem fileSystem, Uri uri, FileInfo fileInfo, InputStream inputStream, boolean overwrite) {
        this.owner = owner;
        this.progressListener = progressListener;
        this.fileSystem = fileSystem;
        this.uri = uri;
        this.fileInfo = fileInfo;
        this.inputStream = inputStream;
        this.overwrite = overwrite;
    }

    /**
     * The stream is closed in finally, so it is released both after a successful upload and when
     * uploadFileWithOptions throws; that exception still propagates out of call.
     */
    private Uri upload() throws MxException {
        ProgressForwarder forwarder = null;

        Uri result;
        try {
            forwarder = this.progressListener != null?new ProgressForwarder(this.owner, this.progressListener):null;
            // overwrite is passed straight through, and the trailing true is handed to the file
            // system as is.
            result = this.fileSystem.uploadFileWithOptions(this.uri, this.fileInfo, this.inputStream, this.overwrite, forwarder, true);
        } finally {
            IoUtils.closeQuietly(this.inputStream);
        }

        return result;
    }

    @Override
    public final Object call() throws MxException {
        return this.upload();
    }
}
