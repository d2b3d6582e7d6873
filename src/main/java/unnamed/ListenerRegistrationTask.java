/*
 * Runs a search for name under a URI on one file system, passing each hit to a
 * FileListenerForwarder that wraps the caller's listener together with the owner.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

final class ListenerRegistrationTask implements Callable {
    private FileSystemManager owner;
    private FileFoundListener listener;
    private FileSystem fileSystem;
    private Uri uri;
    private String name;

    ListenerRegistrationTask(FileSystemManager owner, FileFoundListener listener, FileSystem fileSystem, Uri uri, String name) {
        this.owner = owner;
        this.listener = listener;
        this.fileSystem = fileSystem;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public final Object call() throws MxException {
        FileListenerForwarder forwarder = new FileListenerForwarder(this.owner, this.listener);
        // Results arrive through the forwarder while search runs; the task itself returns null
        // once search returns.
        this.fileSystem.search(this.uri, this.name, forwarder);
        return null;
    }
}
