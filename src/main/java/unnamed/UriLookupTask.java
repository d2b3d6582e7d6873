/*
 * Resolves the parent URI of a given URI through one file system, as a Callable.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class UriLookupTask implements Callable {
    private FileSystemManager owner;
    private FileSystem fileSystem;
    private Uri uri;

    UriLookupTask(FileSystemManager owner, FileSystem fileSystem, Uri uri) {
        this.owner = owner;
        this.fileSystem = fileSystem;
        this.uri = uri;
    }

    @Override
    public final Object call() throws MxException {
        // Any MxException from getParentUri passes straight to the caller.
        return this.fileSystem.getParentUri(this.uri);
    }
}
