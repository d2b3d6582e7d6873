/*
 * Transfers a set of files to a target URI under a given name through FileSystem.transferFiles.
 * When a listener is given, progress is measured against the combined size of all the files.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileOperationTask implements Callable {
    private FileSystemManager owner;
    private FileOperationListener progressListener;
    private MxFile[] files;
    private FileSystem fileSystem;
    private Uri uri;
    private String name;
    private Boolean flag;

    FileOperationTask(FileSystemManager owner, FileOperationListener progressListener, MxFile[] files, FileSystem fileSystem, Uri uri, String name, Boolean flag) {
        this.owner = owner;
        this.progressListener = progressListener;
        this.files = files;
        this.fileSystem = fileSystem;
        this.uri = uri;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public final Object call() throws MxException, CloneNotSupportedException {
        // Without a listener no callback is built and the transfer receives null; with one, the
        // total from FileSystemManager.totalSize becomes the full size for progress.
        OperationCallback callback = this.progressListener == null?null:new OperationCallback(new ProgressForwarder(this.owner, this.progressListener), FileSystemManager.totalSize(this.files));
        this.fileSystem.transferFiles(this.files, this.uri, this.name, this.flag, callback);
        // The task yields no value; success shows only as the absence of an exception.
        return null;
    }
}
