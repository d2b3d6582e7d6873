/*
 * Fetches fresh information for one file from its file system as a Callable, and returns null
 * instead of failing when no file system was supplied.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileInfoTask implements Callable {
    private FileSystemManager owner;
    private FileSystem fileSystem;
    private MxFile file;

    FileInfoTask(FileSystemManager owner, FileSystem fileSystem, MxFile file) {
        this.owner = owner;
        this.fileSystem = fileSystem;
        this.file = file;
    }

    @Override
    public final Object call() throws MxException {
        return this.fileSystem != null?this.fileSystem.refreshFile(this.file):null;
    }
}
