/*
 * Creates a file named by path under a given URI as a Callable, after validating the name with
 * FileSystemManager.checkName.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.util.Date;
import java.util.concurrent.Callable;

final class CreateFileTask implements Callable {
    private FileSystemManager owner;
    private String path;
    private FileSystem fileSystem;
    private Uri uri;

    CreateFileTask(FileSystemManager owner, String path, FileSystem fileSystem, Uri uri) {
        this.owner = owner;
        this.path = path;
        this.fileSystem = fileSystem;
        this.uri = uri;
    }

    @Override
    public final Object call() throws MxException {
        // Validation runs first, so a rejected name throws before the file system is asked to
        // create anything; the date is null and the trailing true is passed to createFile as is.
        FileSystemManager.checkName(this.path);
        return this.fileSystem.createFile(this.uri, this.path, (Date) null, true);
    }
}
