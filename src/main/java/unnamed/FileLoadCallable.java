/*
 * Background job that fetches one file's thumbnail from its file system after an optional delay.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;

import java.util.concurrent.Callable;

final class FileLoadCallable implements Callable {
    FileLoadCallable(FileSystemManager loader2, FileSystem fileSystem2, MxFile file2, int fileType2, int thumbSize2) {
        this.loader = loader2;
        // The delay is fixed at 0 here, so the sleep in call returns at once.
        this.position = 0;
        this.fileSystem = fileSystem2;
        this.file = file2;
        // The constructor's fileType and thumbSize arguments are stored as pageIndex and pageSize
        // and passed to getThumbnail in that order.
        this.pageIndex = fileType2;
        this.pageSize = thumbSize2;
    }

    private FileSystemManager loader;
    private long position;
    private int pageIndex;
    private int pageSize;
    private FileSystem fileSystem;
    private MxFile file;

    @Override
    public final Object call() throws InterruptedException {
        // If the worker is interrupted, sleep throws InterruptedException, which ends the job
        // before the thumbnail is fetched.
        Thread.sleep(this.position);
        return fileSystem.getThumbnail(file, pageIndex, pageSize);
    }
}
