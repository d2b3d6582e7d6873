/*
 * Implements FileSystem for one account of a remote repository service. Each operation is built as
 * a request or command object whose call() talks to the server. A per-instance FileListCache holds
 * folder listings keyed by folder URI; listFiles fills it, and each mutating operation evicts the
 * affected entries afterward. Permissions come from two sources: service-wide supported actions,
 * checked through CAPABILITY_ACTIONS and areActionsAllowed, and per-file restriction strings
 * fetched with FileInfoRequest. Selected server error codes are translated into the engine's typed
 * exceptions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.engine.Service.Action;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.CopyDueRestrictionException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.UnsupportedActionException;
import com.lormelio.mx.exceptions.UnsupportedTypeException;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public final class MxFileSystem implements FileSystem {
    /**
     * Maps each capability to the service actions that must all be supported before
     * getCapabilities reports it; capabilities missing from the map are not reported.
     */
    private static final HashMap<Capability, Action[]> CAPABILITY_ACTIONS = new HashMap<Capability, Action[]>();
    private final Account account;
    private final Context context;
    /**
     * Listing cache keyed by folder URI; listFiles is the only method here that adds to it, and
     * uploads, creates, renames, deletes and transfers evict entries so the next listing is
     * refetched.
     */
    private final FileListCache cache;
    /**
     * Handed to FileOpenRequest in copyFile.
     */
    private final FileCache listener;

    static {
        CAPABILITY_ACTIONS.put(FileSystem.Capability.CREATE_FILE, new Action[]{Action.explore_write});
        CAPABILITY_ACTIONS.put(FileSystem.Capability.CREATE_FOLDER, new Action[]{Action.explore_addFolder});
        CAPABILITY_ACTIONS.put(FileSystem.Capability.DELETE, new Action[]{Action.explore_delete});
        CAPABILITY_ACTIONS.put(FileSystem.Capability.GET_FILE, new Action[]{Action.explore_download});
        CAPABILITY_ACTIONS.put(FileSystem.Capability.RENAME, new Action[]{Action.explore_rename});
        CAPABILITY_ACTIONS.put(FileSystem.Capability.SEARCH, new Action[]{Action.explore_searchFilename});
    }

    public MxFileSystem(Context context, Account account, FileCache listener) {
        this.context = context;
        this.account = account;
        this.cache = new FileListCache();
        this.listener = listener;
    }

    /**
     * Fetches the file's properties from the server on every call and tests whether
     * restrictionString is among the returned restrictions. Any MxException, including an
     * interrupted network read, makes it return false.
     */
    private boolean hasRestriction(Uri uri, String restrictionString) {
        try {
            return MxFile.containsPermission(restrictionString, ((FileInfoResponse)new FileInfoRequest(this.context, uri, this.account).call()).restrictions);
        } catch (MxException e) {
            if (e.getCause() instanceof InterruptedIOException) {
                e.getStackTrace();
                return false;
            }
            AppLog.logErrorMessage("Can't get properties for uri " + uri + ": " + e.getMessage());
            return false;
        }
    }

    private boolean isActionAllowed(Action action) {
        return areActionsAllowed(new Action[]{action});
    }

    /**
     * Returns false at the first action the account's service does not support and true only if
     * all are supported; an empty array yields true.
     */
    private boolean areActionsAllowed(Action[] actions) {
        boolean allowed = false;
        for (Action action : actions) {
            if (!this.account.getService().isActionSupported(action)) {
                return allowed;
            }
        }
        allowed = true;
        return allowed;
    }

    /**
     * Throws IllegalArgumentException for URIs that exists2 does not accept as belonging to this
     * account.
     */
    private void requireHandledUri(Uri uri) {
        if (!exists2(uri)) {
            throw new IllegalArgumentException("MxFileSystem instance cannot handle uri=" + uri);
        }
    }

    @Override
    public final int getTypeIcon(String str) {
        return -1;
    }

    @Override
    public final Bitmap getThumbnail(MxFile file, int width, int height) {
        // Preview must be supported by the service; folders and failed requests yield null rather
        // than an exception.
        if (!isActionAllowed(Action.explore_preview)) {
            return null;
        }
        if (file.isFolder()) {
            return null;
        }
        ThumbnailRequest request = new ThumbnailRequest(this.context, file, width, height);
        try {
            return (Bitmap)request.call();
        } catch (MxException e) {
            AppLog.logException("Could not retrieve thumbnail.", e);
            return null;
        }
    }

    @Override
    public final Bitmap getDefaultIcon(boolean largeIcon) {
        return this.account.getService().getIcon(this.context, largeIcon);
    }

    @Override
    public final Uri getHomeUri() {
        return this.account.getAccountUri();
    }

    @Override
    public final Uri getParentUri(Uri uri) throws MxException {
        Uri parentFolderUri;
        // The account root has no parent. Otherwise a cached listing that contains the URI
        // supplies the parent without a server call. On a cache miss, the first parent id from the
        // server is used, and an empty parent list also yields null.
        if (IoUtils.isSameDocument(uri, this.account.getAccountUri())) {
            parentFolderUri = null;
        } else {
            parentFolderUri = this.cache.findKeyByFile(uri);
            if (parentFolderUri == null) {
                try {
                    String[] parentIds = ((FileInfoResponse)new FileInfoRequest(this.context, uri, this.account).call()).parentIds;
                    if (parentIds.length == 0) {
                        parentFolderUri = null;
                    } else {
                        parentFolderUri = Uri.parse(parentIds[0]);
                    }
                } catch (MxServerException e) {
                    // Server error code 1007 becomes FileNotFoundException carrying a generic
                    // document name; other server errors propagate unchanged.
                    if (e.getErrorCode() == 1007) {
                        throw new FileNotFoundException(this.context.getString(R.string.error_generic_document_name));
                    }
                    throw e;
                }
            }
        }
        return parentFolderUri;
    }

    /**
     * Uploads the stream, then has the server create a file in the target folder from the two
     * values the upload returns. Afterwards it deletes that uploaded copy whether creation
     * succeeded or not. Returns the new file's URI built under the account URI, or the input URI
     * when the upload does not return exactly two values.
     */
    @Override
    public final Uri uploadFile(Uri uri, FileInfo fileInfo, InputStream stream, FileOperationListener listener) throws MxException {
        requireHandledUri(uri);
        if (hasRestriction(uri, "no_write")) {
            throw new UnsupportedActionException(Action.explore_write, getName2());
        }
        if (listener != null) {
            // The total size is reported once, before any data is sent.
            listener.onProgress(fileInfo.m_size.longValue());
        }
        // Resolved before the upload so the finally block can evict the parent's cached listing
        // even when the upload throws.
        Uri parentFolderUri = getParentUri(uri);
        try {
            String[] fileInfo2 = (String[])new FileUploadRequest(this.context, fileInfo, stream, listener).call();
            if (fileInfo2 != null && fileInfo2.length == 2) {
                try {
                    // The two upload values are passed in order, with the target folder id taken
                    // from the URI's last path segment.
                    Uri createdUri = (Uri)new CreateFileCommand(this.context, fileInfo2[0], fileInfo2[1], this.account.getAccessLevel(), uri.getLastPathSegment(), 2).call();
                    MxFileBuilder builder = new MxFileBuilder();
                    builder.fileId = createdUri.toString();
                    builder.appendIdToUri(this.account.getAccountUri());
                    uri = builder.uri;
                } catch (MxServerException e) {
                    throw e;
                } finally {
                    try {
                        new FileDeleteRequest(this.context, fileInfo2[1], fileInfo2[0]).call();
                    } catch (Exception ignored) {
                        // best-effort removal of the temporary upload
                    }
                }
            }
            return uri;
        } finally {
            if (parentFolderUri != null) {
                this.cache.removeEntry(parentFolderUri);
            }
        }
    }

    /**
     * Also checks the target folder for a case-insensitive name clash before uploading. A clashing
     * child restricted from deletion aborts with CopyDueRestrictionException. Otherwise the child
     * is deleted when replaceDuplicate is set, or reported as FileAlreadyExistsException. Whatever
     * happens, the folder's listing is evicted and the stream is closed.
     */
    @Override
    public final Uri uploadFileWithOptions(Uri uri, FileInfo fileInfo, InputStream stream, boolean replaceDuplicate, FileOperationListener listener, boolean showUIError) throws MxException {
        requireHandledUri(uri);
        // Mime type and size are both required; the size is also used for the progress report
        // below.
        if (fileInfo.m_mimeType == null || fileInfo.m_size == null) {
            throw new IllegalArgumentException();
        } else if (showUIError && FileNameUtils.isReservedName(FileNameUtils.stripExtension(fileInfo.m_name))) {
            throw new InvalidNameException(fileInfo.m_name);
        } else {
            if (hasRestriction(uri, "no_write")) {
                throw new UnsupportedActionException(Action.explore_write, getName2());
            }
            if (listener != null) {
                listener.onProgress(fileInfo.m_size.longValue());
            }
            // listFiles may answer from the cache, and it throws UnsupportedActionException if the
            // folder is read-restricted.
            for (MxFile child : listFiles(uri)) {
                if (child.getName().equalsIgnoreCase(fileInfo.m_name)) {
                    if (child.hasPermission("no_delete")) {
                        throw new CopyDueRestrictionException(fileInfo.m_name);
                    } else if (replaceDuplicate) {
                        if (child.hasPermission("no_write")) {
                            throw new UnsupportedActionException(Action.explore_write, child.getName());
                        }
                        deleteFile(child);
                        // Only the first matching child is replaced; deleteFile also removes it
                        // from cached listings.
                        break;
                    } else {
                        throw new FileAlreadyExistsException(fileInfo.m_name, child.getUri());
                    }
                }
            }
            try {
                String[] fileInfo2 = (String[])new FileUploadRequest(this.context, fileInfo, stream, listener).call();
                // When the upload yields no pair of values, no file is created and the folder URI
                // itself is returned.
                if (fileInfo2 == null || fileInfo2.length != 2) {
                    return uri;
                }
                try {
                    Uri createdUri = (Uri)new CreateFileCommand(this.context, fileInfo2[0], fileInfo2[1], this.account.getAccessLevel(), uri.getLastPathSegment(), 1).call();
                    MxFileBuilder builder = new MxFileBuilder();
                    builder.fileId = createdUri.toString();
                    builder.appendIdToUri(this.account.getAccountUri());
                    Uri uri2 = builder.uri;
                    return uri2;
                } catch (MxServerException e) {
                    throw e;
                }
            } finally {
                this.cache.removeEntry(uri);
                IoUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * Creates a folder named fileName inside the folder given by uri's last path segment. The
     * no_write check runs first, and the reserved-name check applies only when mkdirs is set.
     * Invalid characters are rejected in every case.
     */
    @Override
    public final Uri createFile(Uri uri, String fileName, Date date, boolean mkdirs) throws MxException {
        if (hasRestriction(uri, "no_write")) {
            throw new UnsupportedActionException(Action.explore_addFolder, getName2());
        } else if (mkdirs && FileNameUtils.isReservedName(FileNameUtils.stripExtension(fileName))) {
            throw new InvalidNameException(fileName);
        } else {
            // indexOfInvalidChar returns -1 for an acceptable name; if the third character is
            // invalid it returns 2, and that character alone is put in the exception.
            int indx = FileNameUtils.indexOfInvalidChar(fileName);
            if (indx != -1) {
                throw new InvalidFileNameCharacterException(Character.valueOf(fileName.charAt(indx)).toString());
            }
            Uri call = (Uri)new CreateFolderRequest(this.context, uri.getLastPathSegment(), this.account, fileName).call();
            // Evicts the parent's listing so the new folder shows on the next listFiles.
            this.cache.removeEntry(uri);
            return call;
        }
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public final FileSystemInfo getFileSystemInfo() {
        return new FileSystemInfo(getName2(), this.account.getRootUri(), this.account);
    }

    @Override
    public final MxFile refreshFile(MxFile mxFile) {
        throw new UnsupportedOperationException("MxFileSystem does not support updateLabels.");
    }

    /**
     * Renames fileName to newFilename on the server after checking uri's no_rename restriction and
     * validating the new name as createFile does. On success, every cache entry involving uri is
     * dropped. Server codes 1076 and 1077 both become FileAlreadyExistsException.
     */
    @Override
    public final UriNamePair createFileOperation(Uri uri, String fileName, String newFilename, boolean showUIError) throws MxException {
        if (hasRestriction(uri, "no_rename")) {
            throw new UnsupportedActionException(Action.explore_rename, getName2());
        } else if (showUIError && FileNameUtils.isReservedName(FileNameUtils.stripExtension(newFilename))) {
            throw new InvalidNameException(newFilename);
        } else {
            int indx = FileNameUtils.indexOfInvalidChar(newFilename);
            if (indx != -1) {
                throw new InvalidFileNameCharacterException(Character.valueOf(newFilename.charAt(indx)).toString());
            }
            RenameCommand renameCommand = new RenameCommand(this.context, this.account.getAccessLevel(), fileName, newFilename);
            try {
                UriNamePair call = (UriNamePair)renameCommand.call();
                this.cache.removeEntriesContaining(uri);
                return call;
            } catch (MxServerException e) {
                if (e.getErrorCode() == 1076 || e.getErrorCode() == 1077) {
                    throw new FileAlreadyExistsException(newFilename);
                }
                throw e;
            }
        }
    }

    /**
     * Opens the remote file through FileOpenRequest and rebuilds the result with a
     * content-provider URI, so the returned FileCopyRequest points at that URI. Read-restricted
     * items are refused before any request is made.
     */
    @Override
    public final FileCopyRequest copyFile(MxFile item, FileOperationListener listener) throws MxException {
        if (item.hasPermission("no_read")) {
            throw new UnsupportedActionException(Action.explore_download, getName2());
        }
        FileOpenRequest request = new FileOpenRequest(this.context, this.listener, item, this.account.getAccessLevel(), listener);
        try {
            MxFile copiedFile = (MxFile)request.call();
            Uri uri = MxContentProvider.getContentUri(copiedFile);
            MxFileBuilder builder = new MxFileBuilder(copiedFile);
            builder.uri = uri;
            MxFile build = builder.build2();
            return new FileCopyRequest(item, build, build.getUri(), null);
        } catch (MxServerException e) {
            if (e.getErrorCode() == 1075) {
                throw new UnsupportedTypeException(item.getMimeType(), item.getName(), getName2());
            } else if (e.getErrorCode() == 1007) {
                throw new FileNotFoundException(item.getName());
            } else {
                throw e;
            }
        }
    }

    @Override
    public final String getName2() {
        return this.account.getService().getSummary();
    }

    @Override
    public final EnumSet<Capability> getCapabilities(Uri uri) {
        // Walks every Capability value and keeps a mapped one only when all its actions are
        // supported; the uri argument does not change the result.
        EnumSet noneOf = EnumSet.noneOf(Capability.class);
        for (Capability capability : Capability.values()) {
            Action[] actionArr = CAPABILITY_ACTIONS.get(capability);
            if (actionArr != null && areActionsAllowed(actionArr)) {
                noneOf.add(capability);
            }
        }
        return noneOf;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void handleAuthorizationFailure(Activity act, AuthorizationException e) {
    }

    @Override
    public final void unmount(Uri uri) {
        this.cache.removeEntry(uri);
    }

    /**
     * Pages through search results. Each SearchCommand sends its matches to listener and returns
     * the start date for the next page, and the loop ends when it returns null. The first page
     * starts with a null date.
     */
    @Override
    public final void search(Uri uri, String query, FileFoundListener listener) throws MxException {
        if (isActionAllowed(Action.explore_searchFilename)) {
            String startDate = null;
            do {
                SearchCommand command = new SearchCommand(this.context, this.account, query, uri, startDate, listener);
                startDate = (String)command.call();
            } while (startDate != null);
            return;
        }
        throw new UnsupportedActionException(Action.explore_searchFilename, this.account.getService().getSummary());
    }

    /**
     * Checks the item's own no_delete permission, deletes it on the server, then drops it from
     * every cached listing that contains it.
     */
    @Override
    public final void deleteFile(MxFile item) throws MxException {
        if (item.hasPermission("no_delete")) {
            throw new UnsupportedActionException(Action.explore_delete, getName2());
        }
        new FileDeleteRequest(this.context, item.getFileName(), this.account.getAccessLevel()).call();
        this.cache.removeFileFromEntries(item.getUri());
    }

    /**
     * Copies or moves a single file. When both sides are MxFileSystem instances, the server copies
     * directly through CreateFileCommand, with flag 1 for a move and 0 for a copy. Otherwise
     * RemoteFileCopyRequest sends it to destFs, and for a move the source is deleted afterwards
     * only if it lacks no_delete. The destination folder's listing is evicted in all cases when
     * destFs is an MxFileSystem.
     */
    @Override
    public final void transferFile(MxFile item, Uri destFolder, FileSystem destFs, boolean move, boolean overwrite, FileOperationListener listener) throws MxException {
        try {
            requireHandledUri(item.getUri());
            if (item.canPerform(Action.explore_download)) {
                if (!item.isFolder()) {
                    if (destFs instanceof MxFileSystem) {
                        if (listener != null) {
                            // For the server-side copy, these two calls are the only progress the
                            // listener receives.
                            listener.onProgress(-1L);
                            listener.onFileProgress(item.getName(), 0);
                        }
                        try {
                            new CreateFileCommand(this.context, this.account.getAccessLevel(), item.getFileName(), destFs.getAccount().getAccessLevel(), destFolder.getLastPathSegment(), move ? 1 : 0).call();
                        } catch (MxServerException e) {
                            if (e.getErrorCode() == 1007) {
                                throw new FileNotFoundException(item.getName());
                            }
                            throw e;
                        }
                        if (move) {
                            // A move drops the source from cached listings; after a copy those
                            // listings remain accurate.
                            this.cache.removeFileFromEntries(item.getUri());
                        }
                    } else {
                        try {
                            new RemoteFileCopyRequest(this.context, this.account.getAccessLevel(), item, destFolder, destFs, overwrite, listener).call();
                            if (move && !item.hasPermission("no_delete")) {
                                deleteFile(item);
                            }
                        } catch (MxServerException e) {
                            if (e.getErrorCode() == 1075) {
                                throw new UnsupportedTypeException(item.getMimeType(), item.getName(), getName2());
                            } else if (e.getErrorCode() == 1007) {
                                throw new FileNotFoundException(item.getName());
                            } else {
                                throw e;
                            }
                        }
                    }
                } else {
                    throw new IllegalArgumentException("copyTo can only copy files");
                }
            } else {
                throw new UnsupportedActionException(Action.explore_download, item.getName());
            }
        } finally {
            if (destFs instanceof MxFileSystem) {
                ((MxFileSystem) destFs).cache.removeEntry(destFolder);
            }
        }
    }

    @Override
    public final void transferFiles(MxFile[] mxFile, Uri destFolder, String rootName, Boolean isSearch, FileOperationListener listener) {
        throw new UnsupportedOperationException("MxFileSystem does not support creating archive");
    }

    @Override
    public final boolean isOnline() {
        return true;
    }

    /**
     * Accepts a non-null URI whose string starts with the account URI's string and that has at
     * least as many path segments, so the account URI itself qualifies.
     */
    @Override
    public final boolean exists2(Uri uri) {
        boolean z = false;
        if (uri != null && uri.toString().startsWith(this.account.getAccountUri().toString())) {
            List pathSegments = this.account.getAccountUri().getPathSegments();
            if (uri.getPathSegments().size() >= pathSegments.size()) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean canDelete(MxFile file) {
        return file.isFolder();
    }

    @Override
    public final boolean setLabel(MxLabel label) {
        return false;
    }

    @Override
    public final MxFile[] getRecentFiles() {
        return null;
    }

    /**
     * Serves a folder listing from the cache when present. Otherwise it checks no_read, fetches
     * all pages into one list and caches the resulting array. An empty folder is cached as an
     * empty array, which is non-null, so it is not fetched again until evicted.
     */
    @Override
    public final MxFile[] listFiles(Uri uri) throws MxException {
        MxFile[] mxFileArr = this.cache.getFiles(uri);
        if (mxFileArr == null) {
            if (hasRestriction(uri, "no_read")) {
                throw new UnsupportedActionException(Action.explore_list, getName2());
            }
            ArrayList arrayList = new ArrayList();
            FolderListRequest request = new FolderListRequest(this.context, this.account, uri, arrayList);
            // each call fetches one page of entries; true means more pages remain
            while (((Boolean)request.call()).booleanValue()) {
            }
            MxFile[] files = (MxFile[])arrayList.toArray(new MxFile[arrayList.size()]);
            this.cache.putFiles(uri, files);
            mxFileArr = files;
        }
        return mxFileArr;
    }

    @Override
    public final EnumSet<Capability> getItemCapabilities(Uri uri) {
        return getCapabilities(uri);
    }

    /**
     * Returns true whenever the properties request gives a non-null result, and false on a null
     * result or server error code 1007; other server errors propagate. The returned file type is
     * not inspected.
     */
    @Override
    public final boolean isDirectory(Uri uri) throws MxException {
        boolean z = true;
        try {
            if (new FileInfoRequest(this.context, uri, this.account).call() == null) {
                z = false;
            }
        } catch (MxServerException e) {
            if (e.getErrorCode() != 1007) {
                throw e;
            }
            z = false;
        }
        return z;
    }
}
