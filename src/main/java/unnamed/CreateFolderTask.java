package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.exceptions.MxException;

import java.util.concurrent.Callable;

/**
 * Creates a folder of the given name in the parent folder on a worker thread; the result is the
 * new folder's Uri. The user chose the name, so empty and reserved names are refused.
 */
final class CreateFolderTask implements Callable<Uri> {
    private final FileSystemManager owner;
    private final String name;
    private final FileSystem fileSystem;
    private final Uri parent;

    CreateFolderTask(FileSystemManager owner, String name, FileSystem fileSystem, Uri parent) {
        this.owner = owner;
        this.name = name;
        this.fileSystem = fileSystem;
        this.parent = parent;
    }

    @Override
    public Uri call() throws MxException {
        FileSystemManager.checkName(this.name);
        Uri folder = this.fileSystem.createFile(this.parent, this.name, null, true);
        // The parent's cached listing no longer holds all its children.
        this.owner.invalidate(this.parent);
        return folder;
    }
}
