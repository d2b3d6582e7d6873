/*
 * Copies a single file on its file system, forwarding progress through a ProgressForwarder built
 * from the owner and the listener, and returns whatever copyFile produces.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileProgressTask implements Callable {
    private FileSystemManager owner;
    private FileSystem fileSystem;
    private MxFile file;
    private FileOperationListener progressListener;

    FileProgressTask(FileSystemManager owner, FileSystem fileSystem, MxFile file, FileOperationListener progressListener) {
        this.owner = owner;
        this.fileSystem = fileSystem;
        this.file = file;
        this.progressListener = progressListener;
    }

    @Override
    public final Object call() throws MxException, CloneNotSupportedException {
        // The forwarder is created even when progressListener is null, because there is no null
        // check here.
        return this.fileSystem.copyFile(this.file, new ProgressForwarder(this.owner, this.progressListener));
    }
}
