/*
 * Lists the files under a URI as a Callable.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class FileResolveTask implements Callable<MxFile[]> {
    private FileSystemManager owner;
    private FileSystem fileSystem;
    private Uri uri;

    FileResolveTask(FileSystemManager owner, FileSystem fileSystem, Uri uri) {
        this.owner = owner;
        this.fileSystem = fileSystem;
        this.uri = uri;
    }

    @Override
    public final MxFile[] call() throws MxException, CloneNotSupportedException {
        // With no file system given, the first of the owner's loaded file systems is used; if none
        // are loaded, the result is null instead of a listing.
        return this.fileSystem != null?this.fileSystem.listFiles(this.uri):(this.owner.fileSystems.length > 0?this.owner.fileSystems[0].listFiles(this.uri):null);
    }
}
