/*
 * Uploads the contents of an input stream to a URI on one file system, using fileInfo to describe
 * the target, and returns whatever uploadFile returns.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.io.InputStream;
import java.util.concurrent.Callable;

final class StreamWriteTask implements Callable {
    private FileSystemManager owner;
    private FileOperationListener progressListener;
    private FileSystem fileSystem;
    private Uri uri;
    private FileInfo fileInfo;
    private InputStream inputStream;

    StreamWriteTask(FileSystemManager owner, FileOperationListener progressListener, FileSystem fileSystem, Uri uri, FileInfo fileInfo, InputStream inputStream) {
        this.owner = owner;
        this.progressListener = progressListener;
        this.fileSystem = fileSystem;
        this.uri = uri;
        this.fileInfo = fileInfo;
        this.inputStream = inputStream;
    }

    @Override
    public final Object call() throws MxException {
        // The forwarder exists only when a listener was given; otherwise uploadFile receives null.
        ProgressForwarder forwarder = this.progressListener != null?new ProgressForwarder(this.owner, this.progressListener):null;
        // This task does not close inputStream itself.
        return this.fileSystem.uploadFile(this.uri, this.fileInfo, this.inputStream, forwarder);
    }
}
