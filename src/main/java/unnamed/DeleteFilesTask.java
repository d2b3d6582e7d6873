/*
 * Deletes a batch of files one at a time, reporting progress to an optional ProgressForwarder and
 * sending each refusal or failure through FileSystemManager.resolveError. The answer decides
 * whether the file is skipped, the whole batch is cancelled, or the same file is tried again. Each
 * file passes two checks before deletion: its delete permission and whether it is open in the MDV
 * view. Only files actually deleted are returned, in input order.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.exceptions.DeleteDueRestrictionException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.OpenInMdvException;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

final class DeleteFilesTask implements Callable<MxFile[]> {
    /**
     * Takes its value from FileSystemManager's assertion status, so the check in the catch block
     * runs only when assertions are enabled for that class.
     */
    private static boolean assertionsDisabled = !FileSystemManager.class.desiredAssertionStatus();
    private FileSystemManager owner;
    private ProgressForwarder progressListener;
    private MxFile[] files;
    private FileSystem fileSystem;

    DeleteFilesTask(FileSystemManager owner, ProgressForwarder progressListener, MxFile[] files, FileSystem fileSystem) {
        this.owner = owner;
        this.progressListener = progressListener;
        this.files = files;
        this.fileSystem = fileSystem;
    }

    /**
     * Example: for files a, b and c, where the user skips b after a communication error, the
     * result is [a, c].
     */
    private MxFile[] deleteFiles() throws MxException {
        ArrayList deletedFiles = new ArrayList();
        // The total count is announced once, before any file is touched.
        if(this.progressListener != null) {
            this.progressListener.onProgress(this.files.length);
        }

        for(int i = 0; i < this.files.length; ++i) {
            MxFile file = this.files[i];

            boolean retry = true;
            // Each pass works on the current file; only a successful delete or a SKIP answer sets
            // retry to false and moves on to the next file.
            while(retry) {
                // Checked on every attempt, so an interrupted worker stops before the next file or
                // retry instead of finishing the batch.
                if(Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }

                // Files the user may not delete are reported as recoverable errors
                if (!file.canPerform(Service.Action.explore_delete)) {
                    if (this.progressListener != null) {
                        progressListener.onFileProgress(file.getName(), i);
                    }

                    MxException exception = new DeleteDueRestrictionException(file.getName());
                    RecoverableError.Action action = FileSystemManager.resolveError(exception, this.progressListener);

                    // Any action other than SKIP or CANCEL loops back and checks the same file
                    // again, so this repeats until the answer changes.
                    switch (action) {
                        case SKIP:
                            retry = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            continue;
                    }
                }

                // Files currently open in the MDV view are refused the same way, with the same
                // three outcomes.
                if (DeviceUtils.isMdvEnabled() && FileManagerActivity.isInAccountOrFile(owner.context, file)) {
                    if (this.progressListener != null) {
                        progressListener.onFileProgress(file.getName(), i);
                    }

                    MxException exception = new OpenInMdvException(file.getName());
                    RecoverableError.Action action = FileSystemManager.resolveError(exception, this.progressListener);

                    switch (action) {
                        case SKIP:
                            retry = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        default:
                            continue;
                    }
                }

                try {
                    // Progress is reported as i before the delete and i + 1 after it, so the count
                    // advances only for files actually removed.
                    if(this.progressListener != null) {
                        this.progressListener.onFileProgress(file.getName(), i);
                    }

                    this.fileSystem.deleteFile(file);
                    deletedFiles.add(file);
                    if(this.progressListener != null) {
                        this.progressListener.onFileProgress(file.getName(), i + 1);
                    }

                    retry = false;
                } catch (MxCommException e) {
                    // retry is still true here, because it is cleared only after a successful
                    // delete.
                    if(!assertionsDisabled && !retry) {
                        throw new AssertionError();
                    }

                    RecoverableError.Action action = FileSystemManager.resolveError(e, this.progressListener);
                    switch(action) {
                        case SKIP:
                            retry = false;
                            continue;
                        case CANCEL:
                            throw new CancellationException();
                        // OVERWRITE has no meaning for deletion; it is logged and the file is
                        // tried again.
                        case OVERWRITE:
                            AppLog.logErrorMessage("Delete does not support OVERWRITE action.");
                            continue;
                        default:
                            continue;
                    }
                }
            }
        }

        return (MxFile[])deletedFiles.toArray(new MxFile[deletedFiles.size()]);
    }

    @Override
    public final MxFile[] call() throws MxException {
        return this.deleteFiles();
    }
}
