/*
 * Background job that copies files to the target URI through FileSystemManager.copyFiles, passing
 * along the target file system, the name array and the replace flag. With a listener, progress
 * goes through an OperationCallback sized by the files' total size and wrapped in a
 * ProgressForwarder, so events reach the listener through the manager's handler.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileCopyCallable implements Callable {
    FileCopyCallable(FileSystemManager loader2, FileOperationListener listener2, MxFile[] descendants2, Uri uri2, String[] oldNames2, FileSystem fileSystem2, boolean replace2) {
        this.loader = loader2;
        this.listener = listener2;
        this.files = descendants2;
        this.uri = uri2;
        this.names = oldNames2;
        this.fileSystem = fileSystem2;
        this.force = replace2;
    }

    private FileSystemManager loader;
    private FileOperationListener listener;
    private MxFile[] files;
    private Uri uri;
    private String[] names;
    private FileSystem fileSystem;
    private boolean force;

    @Override
    public final Object call() throws MxException, CloneNotSupportedException {
        // With no listener, null is passed as the callback and the copy runs without progress
        // reports.
        OperationCallback callback = this.listener == null ? null : new OperationCallback(new ProgressForwarder(this.loader, this.listener), FileSystemManager.totalSize(this.files));
        this.loader.copyFiles(this.files, this.uri, this.names, this.fileSystem, this.force, callback, true);
        // Success is signalled only by a normal return and failure by the thrown exception; the
        // value returned is always null.
        return null;
    }

}
