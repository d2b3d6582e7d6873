/*
 * Routes file operations to whichever registered FileSystem claims a Uri, and runs the slow ones
 * as cancellable background tasks. Each public task method resolves the FileSystem for its Uri
 * under the manager's lock, wraps a Callable with its arguments and passes it to startTask, which
 * starts a CallableAsyncTask and returns it as the cancel handle. copyFiles is the recursive
 * copy-and-move engine: for each source it picks a path by folder, remote side and permissions,
 * and sends each failure through resolveError, which blocks until the listener answers SKIP,
 * CANCEL, RETRY or OVERWRITE. Static helpers check names and per-service size limits, and every
 * lookup reads the shared file system array.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;

import com.lormelio.mx.RequestImageView;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.RecoverableError;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.remote.MxService;
import com.lormelio.mx.exceptions.CopyDueRestrictionException;
import com.lormelio.mx.exceptions.CopyDueServerErrorException;
import com.lormelio.mx.exceptions.CopyDueSizeRestrictionException;
import com.lormelio.mx.exceptions.CopyFolderToGDriveException;
import com.lormelio.mx.exceptions.CopyIntoSelfException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FormatNotSupportedException;
import com.lormelio.mx.exceptions.GoogleDriveIOException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.OpenInMdvException;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.io.Closeable;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Holds the Context, the storage listener and a Handler, all created at construction; close
 * detaches the listener from StorageManager.
 */
public class FileSystemManager implements Closeable {

    /**
     * Used for tablet document checks, change notifications and the requests that need a Context.
     */
    Context context;
    /**
     * RefreshingUriListener bound to this manager; close removes it from StorageManager's
     * listeners.
     */
    FileSystemListener observer;

    /**
     * File systems read by every Uri lookup. Array order breaks ties in getFileSystem and decides
     * which match getDefaultFileSystem and getDriveFileSystem return first.
     */
    FileSystem[] fileSystems;

    /**
     * A Handler built with no argument binds to the constructing thread's Looper, so the
     * constructor has to run on a thread that has one.
     */
    Handler handler;

    /**
     * Rejects only the exact names "." and ".."; every other non-empty name passes, including
     * names with separators. A null or empty name raises the unchecked IllegalArgumentException,
     * not InvalidNameException, so callers that catch only the checked exception will not see it.
     */
    static void checkName(String name) throws InvalidNameException {
        if(name == null || name.length() == 0) {
            throw new IllegalArgumentException("name cannot be null or empty");
        }

        if(name.equals(".") || name.equals("..")) {
            throw new InvalidNameException(name);
        }
    }

    public FileSystemManager(Context context) {
        this.context = context;
        this.observer = new RefreshingUriListener(this);
        // loadFileSystems waits for its load task, so the constructor blocks until that task ends.
        this.loadFileSystems();
        this.handler = new Handler();
    }

    /**
     * Starts a ServiceLoginRequest for the folder id in the background; the callback receives its
     * String result.
     */
    public static CancellableTask executeLookup(Context context, String folderId, ResultCallback2<String> callback) {
        return startTask(callback, new ServiceLoginRequest(context, folderId));
    }

    /**
     * Starts a ShareRequest that carries the file descriptors, tokens and message fields exactly
     * as given; nothing is checked here.
     */
    public static CancellableTask executeSearch(Context context, ArrayList<String[]> files, String summaryToken, MxService remoteService, String accept, String recipients, String rejectMessage, String requestUri, String refreshToken, ResultCallback2<String> callback) {
        return startTask(callback, new ShareRequest(context, files, summaryToken, remoteService, accept, recipients, rejectMessage, requestUri, refreshToken));
    }

    /**
     * Single entry point for background work: the callable runs inside a CallableAsyncTask that
     * reports to cb. execute is called before the return, so the caller gets a task that has
     * already started and can only cancel it.
     */
    private static <RESULT_TYPE> CancellableTask startTask(ResultCallback2<RESULT_TYPE> cb, Callable<RESULT_TYPE> task) {
        CallableAsyncTask<RESULT_TYPE> fsTask = new CallableAsyncTask<>(cb, task);
        fsTask.execute(new Void[0]);
        return fsTask;
    }

    /**
     * Reports the next file's name with zero progress, so the listener's display moves past a
     * skipped file.
     */
    private static void notifyFileProgress(OperationCallback callBack, MxFile file) {
        callBack.onFileProgress(file.getName(), 0L);
    }

    /**
     * Replaces the collator on the shared FileNameComparator instance, so every later comparison
     * through that instance uses the new locale's ordering.
     */
    public static void setCollatorLocale(Locale locale) {
        Collator collator = Collator.getInstance(locale);
        FileNameComparator.getInstance().collator = collator;
    }

    // Compares the size with the service's limits (in KB) for the given type and for all types.
    public static boolean isWithinSizeLimit(String mimeType, Long size, Service account) {
        if(account == null) {
            return false;
        } else {
            // A missing size counts as 0 bytes.
            long fileSize = size != null?size.longValue():0L;
            Map sizeMap = account.getProperties();
            if(sizeMap != null && sizeMap.size() > 0) {
                String allFormats = sizeMap.containsKey("*")?"*":(sizeMap.containsKey("*/*")?"*/*":null);
                long typeMatchedSizeLimit = 0L;
                long allFormatSizeLimit = 0L;
                if(sizeMap.containsKey(mimeType)) {
                    typeMatchedSizeLimit = 1024L * Long.parseLong((String)sizeMap.get(mimeType));
                }

                if(allFormats != null) {
                    allFormatSizeLimit = 1024L * Long.parseLong((String)sizeMap.get(allFormats));
                }

                // When both limits are set the smaller one applies; otherwise the one that is set
                // applies. Example: "*"="100" and "application/pdf"="50" give 102400 and 51200, so
                // a 60000-byte PDF is compared with 51200 and yields true. With only "*"="100" the
                // limit is 102400 and the same file yields false.
                return allFormatSizeLimit > 0L && typeMatchedSizeLimit > 0L?fileSize >= Math.min(allFormatSizeLimit, typeMatchedSizeLimit):fileSize >= Math.max(allFormatSizeLimit, typeMatchedSizeLimit);
            } else {
                return false;
            }
        }
    }

    /**
     * Copies or moves each source into targetFolder on targetFileSystem, and recurses into folders
     * with existingFiles null and aggregatedFolder false. Each failure becomes a RecoverableError
     * through resolveError: SKIP moves on, CANCEL throws CancellationException, and other answers
     * given in a catch handler repeat the same file. Returns true only when a file was skipped
     * because it was open during a tablet move, or a nested call returned true. That result keeps
     * the parent folder from being deleted after a move.
     */
    boolean copyFiles(MxFile[] files, Uri targetFolder, String[] existingFiles, FileSystem targetFileSystem, boolean moveOperation, OperationCallback callBack, boolean aggregatedFolder) throws MxException, CloneNotSupportedException {
        boolean copyStarted = false;

        for(int i = 0; i < files.length; ++i) {
            MxFile file = files[i];
            FileSystem sourceFileSystem = this.getFileSystem(file.getUri());
            if(sourceFileSystem == null) {
                throw new FileNotFoundException(file.getName());
            }

            // Retry loop for one file. copyFileAgain is cleared on success or SKIP, and overWrite
            // stays set for later attempts at this file once an OVERWRITE answer sets it.
            boolean copyFileAgain = true;
            boolean overWrite = false;

            while(copyFileAgain) {
                // Set only when a folder was created or reused. A non-null value after the
                // branches below starts the recursive copy of the folder's children.
                Uri newFolder = null;

                try {
                    // Checked at the start of every attempt, so interrupting the worker thread
                    // stops the copy between files and between retries.
                    if(Thread.currentThread().isInterrupted()) {
                        throw new CancellationException();
                    }

                    // isUnderUri walks up from targetFolder. It throws when the target is the
                    // source itself or lies inside it, and only when both are on the same local
                    // file system.
                    if(sourceFileSystem instanceof LocalFileSystem && sourceFileSystem == targetFileSystem && isUnderUri(file.getUri(), targetFolder, sourceFileSystem)) {
                        throw new CopyIntoSelfException();
                    }

                    // Folders are rebuilt rather than transferred: a folder is made on the target,
                    // and its children are copied into it further down.
                    if(file.isFolder()) {
                        if(sourceFileSystem.getFileSystemInfo().isRemote() && targetFileSystem.getFileSystemInfo().isRemote()) {
                            // A folder copy between two GDriveFileSystem instances is refused. Any
                            // answer other than SKIP or CANCEL falls through to the end of the
                            // try, where copyFileAgain is cleared, so the folder is not retried.
                            if(targetFileSystem instanceof GDriveFileSystem && sourceFileSystem instanceof GDriveFileSystem) {
                                RecoverableError.Action action = resolveError(new CopyFolderToGDriveException(file.getName()), callBack);
                                switch(action) {
                                    case SKIP:
                                        if(i < files.length - 1) {
                                            notifyFileProgress(callBack, files[i + 1]);
                                        }
                                        copyFileAgain = false;
                                        break;
                                    case CANCEL:
                                        throw new CancellationException();
                                }
                            } else if(moveOperation && !file.canPerform(Service.Action.explore_move) || !moveOperation && !file.canPerform(Service.Action.explore_copy)) {
                                RecoverableError.Action action = resolveError(new CopyDueRestrictionException(file.getName()), callBack);
                                switch(action) {
                                    case SKIP:
                                        if(i < files.length - 1) {
                                            notifyFileProgress(callBack, files[i + 1]);
                                        }
                                        copyFileAgain = false;
                                        break;
                                    case CANCEL:
                                        throw new CancellationException();
                                }
                            } else {
                                try {
                                    newFolder = targetFileSystem.createFile(targetFolder, file.getName(), file.getModified(), true);
                                } catch (InvalidFileNameCharacterException nameError) {
                                    RecoverableError.Action action = resolveError(new InvalidFileNameCharacterException(file.getName()), callBack);
                                    switch(action) {
                                        case SKIP:
                                            if(i < files.length - 1) {
                                                notifyFileProgress(callBack, files[i + 1]);
                                            }
                                            copyFileAgain = false;
                                            break;
                                        case CANCEL:
                                            throw new CancellationException();
                                    }
                                } catch (MxServerException serverError) {
                                    // Only these two server codes are handled as a name clash. Any
                                    // other server error is rethrown to the outer
                                    // MxServerException handler, which reports it as
                                    // CopyDueServerErrorException.
                                    if(serverError.getErrorCode() != 1077 && serverError.getErrorCode() != 409) {
                                        throw serverError;
                                    }

                                    // Any answer except CANCEL, SKIP included, goes on to copy the
                                    // children.
                                    if(resolveError(new FileAlreadyExistsException(file.getName()), callBack) == RecoverableError.Action.CANCEL) {
                                        throw new CancellationException();
                                    }
                                    // The folder already exists: copy the children into the target folder
                                    newFolder = targetFolder;
                                }
                            }
                        } else {
                            try {
                                // The add-folder permission is read from existingFiles. In nested
                                // calls that array is null, and the outcome is left to
                                // MxFile.isActionAllowed.
                                if(!MxFile.isActionAllowed(Service.Action.explore_addFolder, existingFiles)) {
                                    RecoverableError.Action action = resolveError(new CopyDueRestrictionException(file.getName()), callBack);
                                    switch(action) {
                                        case SKIP:
                                            if(i < files.length - 1) {
                                                notifyFileProgress(callBack, files[i + 1]);
                                            }
                                            copyFileAgain = false;
                                            break;
                                        case CANCEL:
                                            throw new CancellationException();
                                    }
                                } else {
                                    newFolder = targetFileSystem.createFile(targetFolder, file.getName(), file.getModified(), false);
                                }
                            } catch (FileAlreadyExistsException existsError) {
                                // Only a local target may reuse an existing folder; other targets
                                // rethrow to the outer FileAlreadyExistsException handler.
                                if(!(targetFileSystem instanceof LocalFileSystem)) {
                                    throw existsError;
                                }

                                // Any answer except CANCEL continues into the existing folder,
                                // whose Uri is targetFolder plus the folder name: .../Docs with
                                // "Reports" gives .../Docs/Reports.
                                if(resolveError(existsError, callBack) == RecoverableError.Action.CANCEL) {
                                    throw new CancellationException();
                                }
                                Uri.Builder builder = targetFolder.buildUpon();
                                builder.appendPath(file.getName());
                                newFolder = builder.build();
                            }
                        }
                    } else if(DeviceUtils.isTablet() && moveOperation && FileManagerActivity.isInAccountOrFile(this.context, file)) {
                        RecoverableError.Action action = resolveError(new OpenInMdvException(file.getName()), callBack);
                        switch(action) {
                            case SKIP:
                                if(i < files.length - 1) {
                                    notifyFileProgress(callBack, files[i + 1]);
                                }
                                copyFileAgain = false;
                                copyStarted = true;
                                break;
                            case CANCEL:
                                throw new CancellationException();
                        }
                    } else if(!IoUtils.isSameDocument(sourceFileSystem.getParentUri(file.getUri()), targetFolder)) {
                        // Refused when a remote-to-remote transfer lacks the move or copy
                        // permission, or when isSizeAllowedAt reports that the file reaches the
                        // size limit of the target account, whatever the source.
                        if(sourceFileSystem.getFileSystemInfo().isRemote() && targetFileSystem.getFileSystemInfo().isRemote() && (moveOperation && !file.canPerform(Service.Action.explore_move) || !moveOperation && !file.canPerform(Service.Action.explore_copy)) || this.isSizeAllowedAt(file.getMimeType(), file.getSize(), targetFolder)) {
                            RecoverableError.Action action = resolveError(new CopyDueRestrictionException(file.getName()), callBack);
                            switch(action) {
                                case SKIP:
                                    if(i < files.length - 1) {
                                        notifyFileProgress(callBack, files[i + 1]);
                                    }
                                    copyFileAgain = false;
                                    break;
                                case CANCEL:
                                    throw new CancellationException();
                            }
                        } else if(!sourceFileSystem.getFileSystemInfo().isRemote() && targetFileSystem.getFileSystemInfo().isRemote() && this.isSizeAllowedAt(file.getMimeType(), file.getSize(), targetFolder)) {
                            RecoverableError.Action action = resolveError(new CopyDueSizeRestrictionException(file.getName()), callBack);
                            switch(action) {
                                case SKIP:
                                    if(i < files.length - 1) {
                                        notifyFileProgress(callBack, files[i + 1]);
                                    }
                                    copyFileAgain = false;
                                    break;
                                case CANCEL:
                                    throw new CancellationException();
                            }
                        } else if(targetFileSystem instanceof RecentDocsFileSystem) {
                            ((RecentDocsFileSystem)targetFileSystem).addRecentFile(file);
                        } else {
                            // moveOperation is a parameter, so clearing it here also turns later
                            // files of this call, and the nested calls made for them, into copies.
                            if(file.getParentUri() != null && file.getParentUri().equals(targetFolder)) {
                                moveOperation = false;
                            }

                            sourceFileSystem.transferFile(file, targetFolder, targetFileSystem, moveOperation, overWrite, callBack);
                        }
                    } else {
                        if(file.getParentUri() != null && file.getParentUri().equals(targetFolder)) {
                            moveOperation = false;
                        }

                        sourceFileSystem.transferFile(file, targetFolder, targetFileSystem, moveOperation, overWrite, callBack);
                    }

                    if(newFolder != null) {
                        MxFile[] children = sourceFileSystem.listFiles(file.getUri());
                        long childrenSize = totalSize(children);
                        // A zero total, for example when no child has a size, switches the
                        // progress display to indeterminate. Sizes 100, null and 50 add up to 150,
                        // which is reported as 150 plus baseProgress.
                        callBack.setIndeterminate(childrenSize <= 0L);
                        callBack.progressListener.onProgress(childrenSize + callBack.baseProgress);
                        // Nested calls pass no existingFiles and set aggregatedFolder to false. A
                        // communication error inside a folder is therefore retried with overwrite,
                        // without asking the listener.
                        boolean childrenCopied = this.copyFiles(children, newFolder, null, targetFileSystem, moveOperation, callBack, false);
                        // The source folder of a move is deleted only after its children were
                        // handled and none was held back, and only when the folder does not
                        // already sit in the target folder.
                        if(!childrenCopied && moveOperation && !IoUtils.isSameDocument(sourceFileSystem.getParentUri(file.getUri()), targetFolder)) {
                            sourceFileSystem.deleteFile(file);
                        } else if(childrenCopied) {
                            copyStarted = true;
                        }
                    }

                    // Reached only when no exception was thrown. It ends the retry loop for this
                    // file, including after an in-try SKIP or an answer the in-try switch did not
                    // handle.
                    copyFileAgain = false;
                } catch (InvalidFileNameCharacterException nameError) {
                    // The flag is cleared only at points after which nothing left in the try
                    // throws, so it is still set in every handler.
                    assert copyFileAgain;

                    InvalidFileNameCharacterException mException;
                    // Drive sources get an exception built from 2 for the two folder mime types
                    // and from 1 otherwise; other sources get one that carries the file name.
                    if(GDriveFileSystem.isGDriveUri(file.getUri())) {
                        boolean mIsFolder = "application/vnd.google-apps.folder".equals(file.getMimeType()) || "application/directory".equals(file.getMimeType());
                        mException = new InvalidFileNameCharacterException(mIsFolder ? 2 : 1);
                    } else {
                        mException = new InvalidFileNameCharacterException(file.getName());
                    }

                    RecoverableError.Action action = resolveError(mException, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (GoogleDriveIOException driveError) {
                    assert copyFileAgain;

                    RecoverableError.Action action = resolveError(driveError, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (FormatNotSupportedException formatError) {
                    assert copyFileAgain;

                    RecoverableError.Action action = resolveError(formatError, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (MxServerException serverError) {
                    assert copyFileAgain;

                    // The error is wrapped with the file name and the server's message. Only SKIP
                    // and CANCEL end the attempt; any other answer repeats it.
                    RecoverableError.Action action = resolveError(new CopyDueServerErrorException(file.getName(), serverError.getServerMessage()), callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (MxCommException commError) {
                    assert copyFileAgain;

                    // Only a call with aggregatedFolder set asks the listener. Otherwise the
                    // answer is OVERWRITE, so the file is tried again with overWrite set and its
                    // progress reset.
                    RecoverableError.Action action = aggregatedFolder?resolveError(commError, callBack):RecoverableError.Action.OVERWRITE;
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                        case OVERWRITE:
                            // The file's progress restarts at 0 before the next attempt.
                            callBack.fileProgress = 0L;
                            overWrite = true;
                            break;
                        case RETRY:
                            callBack.fileProgress = 0L;
                            break;
                    }
                } catch (CopyDueRestrictionException restrictionError) {
                    assert copyFileAgain;

                    RecoverableError.Action action = resolveError(restrictionError, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (CopyFolderToGDriveException folderError) {
                    assert copyFileAgain;

                    RecoverableError.Action action = resolveError(folderError, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                    }
                } catch (FileAlreadyExistsException existsError) {
                    assert copyFileAgain;

                    // When the existing target is a document open on a tablet, the clash is
                    // reported as OpenInMdvException and ended only by SKIP or CANCEL; any other
                    // answer repeats the attempt.
                    if(DeviceUtils.isTablet() && FileManagerActivity.isDocumentOpen(this.context, existsError.getFileUri())) {
                        RecoverableError.Action action = resolveError(new OpenInMdvException(file.getName()), callBack);
                        switch(action) {
                            case SKIP:
                                if(i < files.length - 1) {
                                    notifyFileProgress(callBack, files[i + 1]);
                                }
                                copyFileAgain = false;
                                break;
                            case CANCEL:
                                throw new CancellationException();
                        }
                    } else {
                        RecoverableError.Action action = resolveError(existsError, callBack);
                        switch(action) {
                            case SKIP:
                                if(i < files.length - 1) {
                                    notifyFileProgress(callBack, files[i + 1]);
                                }
                                copyFileAgain = false;
                                break;
                            case CANCEL:
                                throw new CancellationException();
                            case OVERWRITE:
                                callBack.fileProgress = 0L;
                                overWrite = true;
                                break;
                            case RETRY:
                                callBack.fileProgress = 0L;
                                break;
                        }
                    }
                } catch (FileNotFoundException notFoundError) {
                    assert copyFileAgain;

                    // RETRY and OVERWRITE only log here. The flag stays set, so the loop makes
                    // another attempt at the same file.
                    RecoverableError.Action action = resolveError(notFoundError, callBack);
                    switch(action) {
                        case SKIP:
                            if(i < files.length - 1) {
                                notifyFileProgress(callBack, files[i + 1]);
                            }
                            copyFileAgain = false;
                            break;
                        case CANCEL:
                            throw new CancellationException();
                        case RETRY:
                            AppLog.logErrorMessage("Can not RETRY if file has not been found.");
                            break;
                        case OVERWRITE:
                            AppLog.logErrorMessage("Can not OVERWRITE if file has not been found.");
                            break;
                    }
                }
            }
        }

        // Sends one change notification per call that targets recent documents with at least one
        // file; nested calls on the same target notify as well.
        if(files.length > 0 && targetFileSystem instanceof RecentDocsFileSystem) {
            AccountManagerCompat.notifyChange(this.context, (int[])null);
        }

        return copyStarted;
    }

    /**
     * Walks from nestedUri up through fs.getParentUri and compares each step with ancestorUri,
     * starting with nestedUri itself. Example: ancestor /a and nested /a/b/c match at /a after two
     * steps up. When getParentUri returns null the walk ends with false.
     */
    private static boolean isUnderUri(Uri ancestorUri, Uri nestedUri, FileSystem fs) throws MxException {
        Uri parentUri = nestedUri;

        do {
            if(IoUtils.isSameDocument(ancestorUri, parentUri)) {
                return true;
            }

            parentUri = fs.getParentUri(parentUri);
        } while(parentUri != null);

        return false;
    }

    /**
     * Files with a null size add nothing, so an empty array or sizes that are all unknown give 0.
     */
    static long totalSize(MxFile[] files) {
        long total = 0L;

        for(MxFile file : files) {
            if(file.getSize() != null) {
                total += file.getSize().longValue();
            }
        }

        return total;
    }

    // Hands the error to the listener and blocks until the user has chosen an action.
    static RecoverableError.Action resolveError(MxException error, FileOperationListener listener) throws MxException {
        // With no listener there is nobody to choose, so the original error goes to the caller.
        if(listener == null) {
            throw error;
        } else {
            ConditionVariable condition = new ConditionVariable();
            RecoverableError recoverable = new RecoverableError(condition, error);
            listener.onRecoverableError(recoverable);
            // Waits with no timeout until the condition passed into the RecoverableError is
            // opened; the action is read only after that.
            condition.block();
            return recoverable.getAction();
        }
    }

    /**
     * Runs StorageLoadTask for this manager and waits on get(), so the caller blocks until loading
     * ends. Interruption and task failure are logged and not rethrown.
     */
    private void loadFileSystems() {
        try {
            (new StorageLoadTask(this)).execute(new Void[0]).get();
        } catch (InterruptedException interruptedError) {
            AppLog.logException("InterruptedException in AsyncTask ", interruptedError);
        } catch (ExecutionException executionError) {
            AppLog.logException("ExecutionException in AsyncTask ", executionError);
        }

    }

    public final Drawable getIcon(MxFile file) {
        // The icon depends only on the mime type, not on the file system.
        return FileTypes.iconFor(file.getMimeType(), this.context);
    }

    public final Uri getRootUri(Uri uri) {
        // Returns null when no file system accepts the Uri.
        FileSystem fs = this.getFileSystem(uri);
        return fs == null?null:fs.getHomeUri();
    }

    /**
     * Returns the first online local file system in array order, or null when there is none.
     */
    public final FileSystem getDefaultFileSystem() {
        for(FileSystem fs : this.fileSystems) {
            if(!fs.getFileSystemInfo().isRemote() && fs.isOnline()) {
                return fs;
            }
        }

        return null;
    }

    public final FileSystem getFileSystem(Uri uri) {
        // Locks this manager, the same lock getFileSystemsWith holds. Of the systems whose exists2
        // accepts the Uri, the one with more home path segments wins, and with >= a later system
        // also wins a tie. Example: homes /storage (1 segment) and /storage/sdcard (2) that both
        // accept /storage/sdcard/x select the second. Returns null when none accepts.
        synchronized(this) {
            FileSystem fileSystem = null;

            for(FileSystem fs : this.fileSystems) {
                // The most specific matching file system wins
                if(fs.exists2(uri) && (fileSystem == null || fs.getHomeUri().getPathSegments().size() >= fileSystem.getHomeUri().getPathSegments().size())) {
                    fileSystem = fs;
                }
            }

            return fileSystem;
        }
    }

    public final FileSystemInfo getFileSystemInfo(Uri uri) {
        // Returns null when no file system accepts the Uri.
        FileSystem system = this.getFileSystem(uri);
        return system == null?null:system.getFileSystemInfo();
    }

    public final CancellableTask scanFiles(Context context, MxFile[] files, AccountManager2 accountManager, ProgressBarDialog dialog, ResultCallback2<ArrayList<String[]>> callback) {
        // The collector receives this manager, the files, the account manager and the dialog; the
        // callback receives the list of string arrays it returns.
        return startTask(callback, new FileDescriptorCollector(this, files, context, accountManager, dialog));
    }

    public final CancellableTask writeStream(Uri parentUri, long countToCopy, InputStream stream, ContentResolver resolver, String userName, FileOperationListener listener, ResultCallback2<Uri> callback) {
        // No file system is resolved here; StreamCopyTask receives the parent Uri, the resolver,
        // the stream and the byte count directly.
        return startTask(callback, new StreamCopyTask(this, listener, countToCopy, resolver, parentUri, stream, userName));
    }

    public final CancellableTask createFile(Uri parentUri, FileInfo fileInfo, InputStream stream, boolean overwrite, FileOperationListener listener, ResultCallback2<Uri> callback) {
        // targetFs is null when no file system accepts parentUri, and it is passed on unchanged.
        FileSystem targetFs = this.getFileSystem(parentUri);
        return startTask(callback, new UploadStreamTask(this, listener, targetFs, parentUri, fileInfo, stream, overwrite));
    }

    public final CancellableTask listFiles(Uri path, ResultCallback2<MxFile[]> callback) {
        // Each task method below resolves the file system here and passes it on, null included
        // when the Uri is unclaimed.
        FileSystem fs = this.getFileSystem(path);
        return startTask(callback, new FileResolveTask(this, fs, path));
    }

    public final CancellableTask writeFile(Uri uri, InputStream content, FileInfo fileInfo, FileOperationListener listener, ResultCallback2<Uri> callback) {
        FileSystem fs = this.getFileSystem(uri);
        return startTask(callback, new StreamWriteTask(this, listener, fs, uri, fileInfo, content));
    }

    public final CancellableTask createFolder(Uri uri, String name, ResultCallback2<Uri> callback) {
        FileSystem fs = this.getFileSystem(uri);
        return startTask(callback, new CreateFolderTask(this, name, fs, uri));
    }

    public final CancellableTask search(Uri uri, String name, ResultCallback2<Void> callback, FileFoundListener listener) {
        FileSystem fs = this.getFileSystem(uri);
        return startTask(callback, new ListenerRegistrationTask(this, listener, fs, uri, name));
    }

    public final CancellableTask loadThumbnail(FileSystemInfo account, RequestImageView imageView, HashMap cache, Uri thumbnailUri) {
        // The file system comes from the account's m_uri, not from thumbnailUri; ImageLoadCallback
        // receives the cache, the Uri and the view for the result.
        ImageLoadCallback callback = new ImageLoadCallback(this, cache, thumbnailUri, imageView);
        FileSystem system = this.getFileSystem(account.m_uri);
        return startTask(callback, new BitmapLoadCallable(this, thumbnailUri, imageView, system));
    }

    public final CancellableTask getThumbnail(MxFile file, int width, int height, ResultCallback2<Bitmap> callback) {
        FileSystem fs = this.getFileSystem(file.getUri());
        return startTask(callback, new FileLoadCallable(this, fs, file, width, height));
    }

    public final CancellableTask refreshFile(MxFile file, ResultCallback2<MxFile> callback) {
        FileSystem fs = this.getFileSystem(file.getUri());
        return startTask(callback, new FileInfoTask(this, fs, file));
    }

    public final CancellableTask openFile(MxFile file, ResultCallback2<FileCopyRequest> callback, FileOperationListener listener) {
        FileSystem fs = this.getFileSystem(file.getUri());
        return startTask(callback, new FileProgressTask(this, fs, file, listener));
    }

    public final CancellableTask getFileLink(MxFile file, String type, ResultCallback2<UriNamePair> callback) {
        FileSystem fs = this.getFileSystem(file.getUri());
        return startTask(callback, new FileLookupTask(this, type, fs, file));
    }

    public final CancellableTask getServiceIcon(MxService service, ResultCallback2<Bitmap> callback) {
        return startTask(callback, new ServiceCallable(this, service));
    }

    public final CancellableTask listServices(ResultCallback2<Service[]> callback) {
        return startTask(callback, new ListServicesRequest(this.context, false));
    }

    public final CancellableTask searchFiles(String token, String refreshToken, String recipients, ResultCallback2<FileInfoResponse> callback) {
        return startTask(callback, new SearchCallable(this.context, token, refreshToken, recipients));
    }

    public final CancellableTask createArchive(MxFile[] files, Uri targetFilePath, String name, Boolean overwrite, ResultCallback2<Void> callback, FileOperationListener listener) {
        FileSystem fs = this.getFileSystem(targetFilePath);
        return startTask(callback, new FileOperationTask(this, listener, files, fs, targetFilePath, name, overwrite));
    }

    public final CancellableTask transferFiles(MxFile[] files, Uri targetFolder, String[] existingFiles, boolean moveOperation, ResultCallback2<Void> callback, FileOperationListener listener) {
        // Only the target folder's file system is resolved here; FileCopyCallable receives the
        // sources, existingFiles and the move flag unchanged.
        FileSystem fs = this.getFileSystem(targetFolder);
        return startTask(callback, new FileCopyCallable(this, listener, files, targetFolder, existingFiles, fs, moveOperation));
    }

    public final CancellableTask deleteFiles(MxFile[] files, ResultCallback2<MxFile[]> callback, FileOperationListener listener) {
        // The first file picks the file system for the whole batch, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        Uri uri = files[0].getUri();
        FileSystem fs = this.getFileSystem(uri);
        // The listener is wrapped in ProgressForwarder only when one is given.
        ProgressForwarder delegateListener = listener == null ? null : new ProgressForwarder(this, listener);
        return startTask(callback, new DeleteFilesTask(this, delegateListener, files, fs));
    }

    public final GDriveFileSystem getDriveFileSystem() {
        // Returns the first GDriveFileSystem in array order, or null.
        for(FileSystem fs : this.fileSystems) {
            if(fs instanceof GDriveFileSystem) {
                return (GDriveFileSystem)fs;
            }
        }

        return null;
    }

    public final EnumSet<FileSystem.Capability> getCapabilities(Uri targetUri) {
        FileSystem fs = this.getFileSystem(targetUri);
        // Returns an empty set, never null, when no file system accepts the Uri.
        return fs == null?EnumSet.noneOf(FileSystem.Capability.class):fs.getCapabilities(targetUri);
    }

    public final void reload() {
        // Reloads synchronously and blocks exactly as construction does.
        this.loadFileSystems();
    }

    public final void invalidate(Uri uri) {
        FileSystem fs = this.getFileSystem(uri);
        // Only the file system that accepts the Uri is unmounted; with no match nothing happens.
        if(fs != null) {
            fs.unmount(uri);
        }

    }

    public final boolean isInAccount(Uri wanted) {
        boolean hasAccount = false;

        for(FileSystem fs : this.fileSystems) {
            Account account = fs.getFileSystemInfo().m_account;
            // A textual prefix test of the Uri string against each online account's Uri. Accounts
            // of offline systems are ignored, and a null Uri gives false.
            if(wanted != null && fs.isOnline() && account != null && wanted.toString().startsWith(account.getAccountUri().toString())) {
                hasAccount = true;
                break;
            }
        }

        return hasAccount;
    }

    public final boolean canAccess(MxFile file) {
        FileSystem system = getFileSystem(file.getUri());
        // Access is judged by canDelete on the file's own system; no matching system gives false.
        return system == null?false:system.canDelete(file);
    }

    // Returns true when the size reaches the size limit of the account behind the uri.
    public final boolean isSizeAllowedAt(String mimeType, Long size, Uri uri) {
        // A null mime type or Uri gives false, and so does a Uri whose file system, account or
        // service is missing. A null size counts as 0.
        if(mimeType != null && uri != null) {
            FileSystemInfo info = this.getFileSystemInfo(uri);
            return info != null && info.m_account != null && info.m_account.getService() != null ? isWithinSizeLimit(mimeType, Long.valueOf(size != null?size.longValue():0L), info.m_account.getService()):false;
        } else {
            return false;
        }
    }

    public final boolean canCopyAll(MxFile[] files, Uri targetFilePath) {
        for(MxFile file : files) {
            // True only when every entry is a non-folder for which isSizeAllowedAt returns true;
            // an empty array gives true.
            if(file.isFolder() || !this.isSizeAllowedAt(file.getMimeType(), file.getSize(), targetFilePath)) {
                return false;
            }
        }

        return true;
    }

    public final synchronized FileSystemInfo[] getFileSystemsWith(EnumSet<FileSystem.Capability> caps) {
        ArrayList<FileSystemInfo> result = new ArrayList<>();

        for(FileSystem fs : this.fileSystems) {
            // Systems with no account or no service count as visible. Capabilities are checked on
            // the home Uri, so an empty caps set admits every visible online system.
            if(fs.isOnline() && (fs.getAccount() == null || fs.getAccount().getService() == null || fs.getAccount().getService().isVisible()) && fs.isOnline() && fs.getCapabilities(fs.getHomeUri()).containsAll(caps)) {
                result.add(fs.getFileSystemInfo());
            }
        }

        return result.toArray(new FileSystemInfo[result.size()]);
    }

    public final EnumSet<FileSystem.Capability> getOperations(Uri targetUri) {
        FileSystem fs = this.getFileSystem(targetUri);
        // Unlike getCapabilities, this asks for getItemCapabilities of the Uri itself; an
        // unmatched Uri gives an empty set.
        return fs == null?EnumSet.noneOf(FileSystem.Capability.class):fs.getItemCapabilities(targetUri);
    }

    public final CancellableTask getParentFolder(Uri uri, ResultCallback2<Uri> callback) {
        FileSystem fs = this.getFileSystem(uri);
        // UriLookupTask receives the file system resolved for uri, null when none accepts it.
        return startTask(callback, new UriLookupTask(this, fs, uri));
    }

    @Override
    public void close() {
        // After this the manager's RefreshingUriListener no longer receives StorageManager
        // notifications; the file systems and the Handler are left as they are.
        StorageManager.getInstance(this.context).removeListener(this.observer);
    }

}
