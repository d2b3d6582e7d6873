/*
 * Holds one file system's search and its results for FileSearcher. Each found file passes the
 * owner's MIME filter, if one is set, and each change is wrapped in the owner's started and
 * finished notifications. FileSearcher starts the task, reads done and files, and replaces files
 * directly.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;

final class FileSystemSearch implements ResultCallback2, FileFoundListener {
    final FileSystemInfo fileSystemInfo;
    /**
     * False while a task runs; set true on success, on error, or when FileSearcher skips an
     * account search for lack of network.
     */
    boolean done;
    ArrayList<MxFile> files;
    final FileSearcher owner;
    private Exception error;
    CancellableTask task;

    public FileSystemSearch( FileSearcher owner, FileSystemInfo fileSystemInfo ) {
        this.owner = owner;
        this.done = false;
        this.fileSystemInfo = fileSystemInfo;
        this.files = new ArrayList<MxFile>();
    }

    public final void cancel() {
        if (task != null) {
            task.requestCancel();
        }
    }

    @Override
    public final void onFileFound(final MxFile f) {
        // The listener is notified once per found file, even when the filter then drops that file.
        owner.notifyStarted();
        if (owner.mimeFilter != null) {
            if (owner.mimeFilter.matches(f.getMimeType())) {
                files.add(f);
            }
        } else {
            files.add(f);
        }
        owner.notifyListener(false);
    }

    @Override
    public final void onError2(final Exception e) {
        // An error also counts as done, so isAllComplete can become true after failures; the
        // exception is kept only in error.
        done = true;
        error = e;
        owner.notifyListener(false);
    }

    @Override
    public final void onSuccess(final Object obj) {
        onComplete();
    }

    public final void onComplete() {
        done = true;
        owner.notifyListener(false);
    }
}
