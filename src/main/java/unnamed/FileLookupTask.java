/*
 * Builds a file operation for an existing file, using its URI and file name with path as the new
 * name, after validating that name with FileSystemManager.checkName.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileLookupTask implements Callable {
    private FileSystemManager owner;
    private String path;
    private FileSystem fileSystem;
    private MxFile file;

    FileLookupTask(FileSystemManager owner, String path, FileSystem fileSystem, MxFile file) {
        this.owner = owner;
        this.path = path;
        this.fileSystem = fileSystem;
        this.file = file;
    }

    @Override
    public final Object call() throws MxException {
        // An invalid name throws here, before the file system is asked for anything.
        FileSystemManager.checkName(this.path);
        return this.fileSystem.createFileOperation(this.file.getUri(), this.file.getFileName(), this.path, true);
    }
}
