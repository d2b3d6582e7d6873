/*
 * Serves a folder tree on local storage, and the contents of zip archives inside it, through the
 * engine's FileSystem interface. Plain files are addressed by file URIs under rootUri. Archive
 * entries are addressed by the archive's file URI plus the pathToArchive and pathInArchive query
 * parameters, which listing, parent lookup, opening and copying all read back. Uploads write the
 * data to a hidden scratch file in the target folder, then rename it to the final name through
 * createFileOperation. That rename, like deletion, notifies the media store. Name checks go
 * through findInvalidCharIndex, and URIs are gated by exists2 through requireHandledUri.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.DeleteException;
import com.lormelio.mx.exceptions.DirectoryNotWritableException;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FolderCreationException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;
import com.lormelio.mx.exceptions.RenameException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Handles file operations on the local file system.
 */
public class LocalFileSystem implements FileSystem {

    /**
     * Home of this file system; exists2 compares a URI's scheme and string prefix against it to
     * decide whether this instance handles the URI.
     */
    final Uri rootUri;
    private final String name;
    /**
     * Set after construction only by the constructors that take a removable flag, and handed on in
     * getFileSystemInfo.
     */
    public boolean removable = false;
    /** Whether this file system is the device's root folder itself, not a storage card. */
    public final boolean isRoot;
    /**
     * Decoded by getDefaultIcon and passed to FileSystemInfo.
     */
    private final int iconResource;
    /**
     * Is -1 when a string name is given, so getFileSystemInfo's check of nameResource > 0 falls
     * through to the string name.
     */
    private final int nameResource;

    private final Context context;

    /**
     * Leaves name null, so getName2 resolves the display name from nameResource; isRoot is true
     * only when the root path is exactly "/".
     */
    public LocalFileSystem(Context context, Uri rootUri, int nameResource, int iconResource) {
        this.context = context;
        this.rootUri = rootUri;
        this.isRoot = "/".equals(rootUri.getPath());
        this.nameResource = nameResource;
        this.name = null;
        this.iconResource = iconResource;
    }

    public LocalFileSystem(Context context, Uri rootUri, int nameResource, int iconResource, boolean removable) {
        this(context, rootUri, nameResource, iconResource);
        this.removable = removable;
    }

    /**
     * Backs the public string-name constructor and sets nameResource to -1, so every name lookup
     * uses the given string.
     */
    private LocalFileSystem(Context context, Uri rootUri, String name, int iconResource) {
        this.context = context;
        this.rootUri = rootUri;
        this.isRoot = "/".equals(rootUri.getPath());
        this.nameResource = -1;
        this.name = name;
        this.iconResource = iconResource;
    }

    public LocalFileSystem(Context context, Uri rootUri, String name, int iconResource, boolean removable) {
        this(context, rootUri, name, iconResource);
        this.removable = removable;
    }

    @Override
    public final String getName2() {
        // The explicit string name wins; otherwise the resource id is resolved through the
        // context.
        return this.name != null ? this.name : this.context.getString(this.nameResource);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public final int getTypeIcon(String mimeType) {
        return -1;
    }

    /**
     * Builds an MxFile for one zip entry. The display name is the last path segment: "docs/a.txt"
     * gives "a.txt", and "docs/" gives "docs" because split drops trailing empty strings. A name
     * of only "/" splits to an empty array and falls back to the archive's own file name. The
     * parent URI is the archive's URI however deep the entry is.
     */
    public static MxFile fromZipEntry(File zipFile, String baseInternalFilePath, ZipEntry archiveEntry) {
        MxFileBuilder builder = new MxFileBuilder();
        String name = archiveEntry.getName();
        String[] names = name.split("/");

        if (names.length > 0) {
            name = names[names.length - 1];
        } else {
            name = zipFile.getName();
        }

        builder.name = name;

        // A non-empty base gets a slash, so base "inner" with entry "a.txt" gives pathInArchive
        // "inner/a.txt"; a null base leaves the entry name as it is.
        if (baseInternalFilePath == null || baseInternalFilePath.length() == 0) {
            baseInternalFilePath = "";
        } else {
            baseInternalFilePath += "/";
        }

        final Uri.Builder uriBuilder = Uri.fromFile(zipFile).buildUpon();
        uriBuilder.appendEncodedPath(archiveEntry.getName());
        uriBuilder.appendQueryParameter("pathToArchive", zipFile.getPath());
        uriBuilder.appendQueryParameter("pathInArchive", baseInternalFilePath + archiveEntry.getName());

        builder.uri = uriBuilder.build();
        // Directory entries get the "application/directory" type and a null size; other entries
        // are typed by their file name.
        builder.mimeType = archiveEntry.isDirectory() ? "application/directory" : FileTypes.mimeTypeOfFileName(name);
        builder.modified = new Date(archiveEntry.getTime());
        builder.size = archiveEntry.isDirectory() ? null : Long.valueOf(archiveEntry.getSize());
        builder.parentUri = Uri.fromFile(zipFile);

        return builder.build2();
    }

    public static boolean isFileUri(Uri uri) {
        // The URI is unwrapped before its scheme is compared with "file".
        return LormeLioUris.unwrapUriSafely(uri).getScheme().equals("file");
    }

    @Override
    public final Bitmap getThumbnail(MxFile file, int desiredWidth, int desiredHeight) {
        return DocumentThumbnails.getThumbnail(file, desiredWidth, desiredHeight);
    }

    @Override
    public final Bitmap getDefaultIcon(boolean small) {
        return BitmapFactory.decodeResource(context.getResources(), iconResource);
    }

    @Override
    public final Uri getHomeUri() {
        return rootUri;
    }

    @Override
    public final boolean isDirectory(Uri uri) {
        // Checks only that the path exists, whether file or folder; transferFiles uses it to see
        // if destUri/baseName is already taken.
        return new File(uri.getPath()).exists();
    }

    /**
     * For an archive entry the parent comes from pathInArchive: "docs/a.txt" gives an archive URI
     * with pathInArchive "docs", and a top-level entry gives the bare archive URI. For a plain
     * path the parent folder's URI is returned. The root, or a file with no parent, yields null. A
     * missing archive, file or parent throws FileNotFoundException.
     */
    @Override
    public final Uri getParentUri(Uri uri) throws FileNotFoundException {
        Uri parentUri = null;
        if (PathUtils.isInArchive(uri)) {
            final String pathToArchive = uri.getQueryParameter("pathToArchive");
            final File archiveFile = new File(pathToArchive);
            if (!archiveFile.exists()) throw new FileNotFoundException(pathToArchive);
            final String pathInArchive = uri.getQueryParameter("pathInArchive");
            final String parentPathInArchive = new File(pathInArchive).getParent();
            parentUri = parentPathInArchive == null ? Uri.fromFile(archiveFile) :
                    Uri.fromFile(archiveFile).buildUpon()
                            .appendQueryParameter("pathToArchive", pathToArchive)
                            .appendQueryParameter("pathInArchive", parentPathInArchive)
                            .build();
        } else if (!IoUtils.isSameDocument(uri, rootUri)) {
            final File file = new File(uri.getPath());
            if (!file.exists()) throw new FileNotFoundException(file.getName());

            final File parent = file.getParentFile();


            if (parent != null) {
                if (!parent.exists()) throw new FileNotFoundException(parent.getName());
                parentUri = Uri.fromFile(parent);
            }
        }
        return parentUri;
    }

    @Override
    public final void unmount(Uri uri) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void handleAuthorizationFailure(Activity activity, AuthorizationException e) {
    }

    @Override
    public final Uri uploadFile(Uri uri, FileInfo fileInfo, InputStream inputStream, FileOperationListener progressListener) throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
        File file = new File(uri.getPath());
        // The target folder is the parent of the given URI, with overwriting and the reserved-name
        // check both on.
        return uploadFileWithOptions(Uri.fromFile(new File(file.getParent())), fileInfo, inputStream, true, progressListener, true);
    }

    /**
     * Picks a free name by inserting "-N" before the extension. If "/d/report.pdf" exists, it
     * tries "/d/report-1.pdf", then "-2", and so on. A dot that is not in the last segment is
     * ignored, so "/d.x/readme" becomes "/d.x/readme-1". If the loop runs out, the requested file
     * is returned.
     */
    private static File uniqueFile(File requested) {
        if (!requested.exists()) {
            return requested;
        }

        final String path = requested.toString();
        int sepIndex = path.lastIndexOf('.');
        if (sepIndex < 0 || sepIndex < path.lastIndexOf(File.separatorChar)) {
            sepIndex = path.length();
        }

        final String dupStub = path.substring(0, sepIndex) + "-%d" +
                path.substring(sepIndex, path.length());

        for (int i = 0; i < Integer.MAX_VALUE; ++i) {
            final File attempt = new File(String.format(dupStub, i + 1));
            if (!attempt.exists()) {
                return attempt;
            }
        }

        return requested;
    }

    /**
     * Archive entries are opened through PathUtils, and plain files through FileInputStream, whose
     * missing-file error is rethrown as the engine's FileNotFoundException. Either stream is
     * wrapped in a 4096-byte buffer.
     */
    private static InputStream openInputStream(Uri uri) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {
        InputStream in;
        if (PathUtils.isInArchive(uri)) {
            in = PathUtils.openArchiveEntry(uri);
        } else {
            final File file = new File(uri.getPath());
            try {
                in = new FileInputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new FileNotFoundException(file.getName());
            }
        }
        return new BufferedInputStream(in, 4096);
    }

    /**
     * A child that does not exist counts as done; only a failed delete throws.
     */
    private static void deleteChild(Uri fileUri, String name) throws DeleteException {
        final File file = new File(fileUri.getPath(), name);
        if (file.exists()) {
            if (!file.delete()) {
                throw new DeleteException(name);
            }
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a folder that still has children. The
     * first failure stops the walk. If listFiles returns null, the children are skipped and the
     * folder's own delete then fails and throws.
     */
    private static void deleteRecursively(File file) throws DeleteException {
        if (file.isDirectory()) {
            final File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            throw new DeleteException(file.getName());
        }
    }

    /**
     * Copies in 8 KB chunks and reports the running byte total after each write. Both streams are
     * closed in finally, so the caller's input stream is used up and closed here on every path.
     */
    private static void copyStream(File scratchFile, File destFile,
                                   InputStream inputStream, FileInfo metadata,
                                   FileOperationListener progressListener, long originalModTime)
            throws FileCreationException {
        int bytesWritten = 0;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(scratchFile);

            final byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                // Interruption is noticed only between reads, so a blocked read delays
                // cancellation.
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }

                bytesWritten += bytesRead;
                outputStream.write(buffer, 0, bytesRead);

                if (progressListener != null) {
                    progressListener.onFileProgress(metadata.m_name, bytesWritten);
                }
            }
        } catch (CancellationException e) {
            scratchFile.delete();
            // Creating the scratch file touched the destination folder's modified time, so on
            // cancel that time is set back to the value taken before the copy.
            destFile.setLastModified(originalModTime);
            throw e;
        } catch (IOException e) {
            scratchFile.delete();
            throw new FileCreationException(scratchFile.getName());
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Returns the index of the first invalid character in the given string.
     * <p/>
     * If there are no invalid characters, this will return -1.
     */
    private static int findInvalidCharIndex(String name) {
        for (int i = 0; i < name.length(); ++i) {
            final char c = name.charAt(i);
            // Characters below 32 and the listed reserved characters are invalid; "a:b" gives 1.
            if ((c < 32) || "<>:\"/\\|?*".indexOf(c) >= 0) {
                return i;
            }
        }
        // A trailing space is also invalid and is reported at the last index: "ab " gives 2.
        if (name.length() > 0 && name.charAt(name.length() - 1) == ' ') {
            return name.length() - 1;
        }
        return -1;
    }

    private void requireHandledUri(Uri uri) {
        // Fails with an unchecked IllegalArgumentException, not a declared engine exception, when
        // the URI lies outside rootUri.
        if (!exists2(uri)) {
            throw new IllegalArgumentException("LocalFileSystem instance cannot handle" +
                    " uri=" + uri);
        }
    }

    /**
     * Skips hidden files and keeps the order File.listFiles returns; a folder that cannot be
     * listed gives an empty array.
     */
    private static MxFile[] listFilesOf(File dir) {
        final ArrayList<MxFile> results = new ArrayList<MxFile>();

        final File[] children = dir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (!file.isHidden()) {
                    results.add(new MxFile(file));
                }
            }
        }

        return results.toArray(new MxFile[results.size()]);

    }

    /**
     * Lists one folder level inside a zip. A plain archive URI has no query parameters, so its
     * path is the archive and pathInArchive defaults to "", the archive root. Results are
     * collected in a map keyed by name, so each child name appears once, and the output order
     * follows the HashMap.
     */
    private static MxFile[] listArchive(Uri uri) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {
        String zipArchivePath = uri.getQueryParameter("pathToArchive");
        String pathInArchive = uri.getQueryParameter("pathInArchive");

        if (zipArchivePath == null) {
            zipArchivePath = uri.getPath();
        }

        if (pathInArchive == null) {
            pathInArchive = "";
        }

        final File zipFile = new File(zipArchivePath);
        if (!zipFile.isFile()) {
            throw new FileNotFoundException(zipFile.getName());
        }

        Map<String, MxFile> map = new HashMap<String, MxFile>();

        // Any ".zip" in the inner path, in any letter case, sends the listing to the
        // nested-archive handler.
        if (!pathInArchive.toLowerCase().contains(".zip")) {
            ZipFile zipArchive = null;
            try {
                zipArchive = new ZipFile(zipFile);
                Enumeration<?> enumeration = zipArchive.entries();
                ZipEntry archiveEntry = null;
                MxFile file = null;

                while (enumeration.hasMoreElements()) {
                    archiveEntry = (ZipEntry) enumeration.nextElement();
                    final String entryPath = archiveEntry.getName();

                    // The search starts before the last character, so a directory entry's trailing
                    // slash is skipped. "docs/img/" gives the prefix "docs/", "docs/img/x.png"
                    // gives "docs/img/", and "a.txt" gives "".
                    final int topSlash = entryPath.lastIndexOf('/', entryPath.length() - 2);
                    final String pathPrefix = entryPath.substring(0, topSlash + 1);

                    // The entry's folder is the one being listed, so it is a direct child.
                    if (pathPrefix.equals(pathInArchive)) {
                        file = fromZipEntry(zipFile, null, archiveEntry);
                        map.put(file.getName(), file);
                    } else if (pathPrefix.startsWith(pathInArchive)) {
                        final int prefixLength = pathInArchive.length();
                        final String filteredString = pathPrefix.substring(
                                prefixLength, pathPrefix.indexOf('/', prefixLength));
                        if (!map.containsKey(filteredString)) {
                            // Entries may be nested without an entry for their folder, so add one.
                            final ZipEntry virtualParentEntry =
                                    new ZipEntry(pathInArchive + filteredString + "/");
                            virtualParentEntry.setSize(0);
                            // The virtual folder has no timestamp in the archive, so it shows the
                            // time of listing.
                            virtualParentEntry.setTime(System.currentTimeMillis());
                            virtualParentEntry.setComment(null);
                            map.put(filteredString, fromZipEntry(zipFile, null, virtualParentEntry));
                        }
                    }
                }

            } catch (ZipException e) {
                throw new UnreadableZipException(zipFile.getName(), e);
            } catch (IOException e) {
                throw new UnreadableZipException(zipFile.getName(), e);
            } finally {
                if (zipArchive != null) {
                    try {
                        // A failed close is ignored and does not hide the listing result or an
                        // earlier exception.
                        zipArchive.close();
                    } catch (IOException ex) {
                        // Ignored.
                    }
                }
            }
        } else {
            PathUtils.listNestedArchive(zipFile, pathInArchive, map);
        }

        return map.values().toArray(new MxFile[map.size()]);
    }

    @Override
    public final MxFile[] getRecentFiles() {
        return null;
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    @Override
    public final FileSystemInfo getFileSystemInfo() {
        // nameResource > 0 selects the resource name; string-named instances carry -1 and take the
        // other branch.
        if (nameResource > 0) {
            return new FileSystemInfo(nameResource, iconResource, rootUri, removable);
        } else {
            return new FileSystemInfo(name, iconResource, rootUri, removable);
        }
    }

    @Override
    public final MxFile refreshFile(MxFile mxFile) {
        // Throws for every call, so callers must not use it on this file system.
        throw new UnsupportedOperationException("LocalFileSystem does not support updateLabels.");
    }

    @Override
    public final boolean setLabel(MxLabel mxLabel) {
        return false;
    }

    /**
     * Creates a folder, including any missing intermediate folders through mkdirs. The name is
     * rejected if it has an invalid character, is empty, is over 255 bytes in the default charset,
     * or, when checkReservedName is set, has a reserved base name once its extension is stripped.
     * An existing path throws before anything is created. A null lastModified leaves the new
     * folder's time as it is.
     */
    @Override
    public final Uri createFile(Uri uri, String fileName, Date lastModified,
                                boolean checkReservedName) throws FileAlreadyExistsException,
            FolderCreationException, InvalidFileNameCharacterException, InvalidNameException {
        final int invalidChar = findInvalidCharIndex(fileName);
        if (invalidChar != -1) {
            throw new InvalidFileNameCharacterException(String.valueOf(fileName.charAt(invalidChar)));
        }
        if (fileName.length() == 0 || fileName.getBytes().length > 255 ||
                (checkReservedName && FileNameUtils.isReservedName(FileNameUtils.stripExtension(fileName)))) {
            throw new InvalidNameException(fileName);
        }

        File newDir = new File(uri.getPath(), fileName);
        if (newDir.exists()) {
            throw new FileAlreadyExistsException(newDir.getName());
        }

        if (!newDir.mkdirs()) {
            throw new FolderCreationException(newDir.getName());
        }

        if (lastModified != null) {
            newDir.setLastModified(lastModified.getTime());
        }

        return Uri.fromFile(newDir);
    }

    /**
     * Writes the stream into the folder at uri, keeping the original if anything fails before the
     * final steps. The order is: validate the name, check the URI is handled, report the expected
     * size, check free space and writability, copy to a scratch file, stamp its time, delete the
     * old target when overwriting, then rename the scratch file into place.
     */
    @Override
    public final Uri uploadFileWithOptions(Uri uri, FileInfo fileInfo, InputStream inputStream, boolean overwriteExisting, FileOperationListener progressListener, boolean checkReservedName) throws DeleteException, DirectoryNotWritableException, FileAlreadyExistsException, FileCreationException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, NoDiskSpaceException, RenameException {
        final int invalidChar = findInvalidCharIndex(fileInfo.m_name);
        if (invalidChar != -1) {
            throw new InvalidFileNameCharacterException("" + fileInfo.m_name.charAt(invalidChar));
        }

        // The +1 makes a 255-byte name fail here, one byte stricter than the limit in
        // createFileOperation.
        if (fileInfo.m_name.getBytes().length + 1 > 255 ||
                (checkReservedName && FileNameUtils.isReservedName(FileNameUtils.stripExtension(fileInfo.m_name)))) {
            throw new InvalidNameException(fileInfo.m_name);
        }

        requireHandledUri(uri);

        if (progressListener != null) {
            // The total is reported before copying starts, or -1 when the size is unknown.
            progressListener.onProgress(fileInfo.m_size == null ? -1 : fileInfo.m_size);
        }

        if (fileInfo.m_size != null) {
            // Free space is checked only when the size is known; an unknown size goes straight to
            // the copy.
            if (IoUtils.getAvailableBytes(uri) < fileInfo.m_size) {
                throw new NoDiskSpaceException();
            }
        }

        final File parent = new File(uri.getPath());
        if (!parent.exists() || !parent.isDirectory()) {
            throw new FileNotFoundException(parent.getName());
        } else if (!parent.canWrite()) {
            // When the unwritable folder is the root, the error carries the file system's display
            // name; if neither name is set, it falls through to the folder name.
            if (rootUri.getPath().equals(parent.getAbsolutePath())) {
                if (nameResource > 0)
                    throw new DirectoryNotWritableException(context.getString(nameResource));
                else if (name != null) throw new DirectoryNotWritableException(name);
            }
            throw new DirectoryNotWritableException(parent.getName());
        }

        boolean overwrite = false;
        // Read before the scratch file exists, so copyStream can restore it on cancel.
        final long originalModTime = parent.lastModified();

        // The data is written to a scratch file first and then renamed to the final name.
        Uri dest = null;
        // "a.txt" is written as ".a.txt", or as "~.~a.txt" when overwriting, in the same folder as
        // the target.
        File scratchFile = new File(parent, "." + fileInfo.m_name);
        if (overwriteExisting) {
            scratchFile = new File(parent, "~.~" + fileInfo.m_name);
            overwrite = true;
        }

        copyStream(scratchFile, parent, inputStream, fileInfo, progressListener, originalModTime);
        if (fileInfo.m_modified != null) {
            scratchFile.setLastModified(fileInfo.m_modified.getTime());
        }
        // The old file is deleted only after the copy has fully succeeded, so a failed copy leaves
        // it untouched.
        if (overwrite) {
            deleteChild(Uri.fromFile(parent), fileInfo.m_name);
        }

        try {
            // The rename also notifies the media store. If the target already exists, the scratch
            // file is deleted in the non-overwrite case and kept when overwriting, and the
            // exception is rethrown either way.
            dest = createFileOperation(Uri.fromFile(scratchFile), null, fileInfo.m_name, checkReservedName).uri;
        } catch (FileAlreadyExistsException e) {
            if (!overwriteExisting) {
                deleteChild(Uri.fromFile(parent), scratchFile.getName());
            }
            throw e;
        }
        return dest;
    }

    /**
     * Renames a file or folder within its own parent folder and returns its new URI and name. Old
     * and new paths are both reported to the media store; a failure there is logged, not thrown,
     * since the rename has already happened.
     */
    @Override
    public final UriNamePair createFileOperation(Uri uri, String uriType, String name,
                                                 boolean checkReservedName) throws FileAlreadyExistsException, FileNotFoundException, InvalidFileNameCharacterException, InvalidNameException, RenameException {
        final int invalidChar = findInvalidCharIndex(name);
        if (invalidChar != -1) {
            throw new InvalidFileNameCharacterException(String.valueOf(name.charAt(invalidChar)));
        }

        // The 255 limit counts bytes in the default charset, not characters.
        if (name.length() == 0 || name.getBytes().length > 255 ||
                (checkReservedName && FileNameUtils.isReservedName(FileNameUtils.stripExtension(name)))) {
            throw new InvalidNameException(name);
        }

        final File src = new File(uri.getPath());
        final File dest = new File(src.getParent(), name);

        if (!src.exists()) {
            throw new FileNotFoundException(src.getName());
        } else if (dest.exists()) {
            throw new FileAlreadyExistsException(dest.getName(), Uri.fromFile(dest));
        } else if (!src.renameTo(dest)) {
            throw new RenameException(src.getName(), dest.getName());
        }
        try {
            UriUtils.notifyMediaStore(context, src.getPath());
            UriUtils.notifyMediaStore(context, dest.getPath());
        } catch (Exception e) {

            AppLog.logException("Unable update mediastore ", e);
        }

        return new UriNamePair(Uri.fromFile(dest), name);
    }

    @Override
    public final void search(Uri uri, String toName, FileFoundListener nameCallback) {
        // The scan starts at the URI's path and reports matches to nameCallback.
        final String path = uri.getPath();
        final LocalFileSearcher searcher =
                new LocalFileSearcher(this, toName, nameCallback);
        searcher.scanDirectory(path, new File(path));
    }

    /**
     * Deletes the file or whole folder tree. The media store is notified in finally, so it hears
     * of a partial delete too, while the DeleteException still propagates.
     */
    @Override
    public final void deleteFile(MxFile selectedFile) throws DeleteException {
        final File file = new File(selectedFile.getUri().getPath());

        try {
            deleteRecursively(file);

        } finally {
            try {
                UriUtils.notifyMediaStore(context, file.getPath());
            } catch (Exception e) {

                AppLog.logException("Unable update mediastore ", e);
            }
        }
    }

    /**
     * For a plain file, the request points at the file itself. For an archive entry, the entry is
     * first stored in the file cache with progress forwarded per file. The destination is then a
     * name next to the archive made unique by uniqueFile, and parentPath is that folder's name;
     * for plain files parentPath stays null. The returned request pairs the original, a copy
     * addressed by its content URI, and the destination's content URI.
     */
    @Override
    public final FileCopyRequest copyFile(MxFile mxFile, FileOperationListener listener) throws FileCreationException, FileNotFoundException, NoDiskSpaceException, UnreadableZipException, CloneNotSupportedException {
        final Uri thisUri = mxFile.getUri();
        requireHandledUri(thisUri);

        File sourceFile;
        String parentPath = null;

        if (PathUtils.isInArchive(thisUri)) {
            final InputStream in = PathUtils.openArchiveEntry(thisUri);
            try {
                if (listener != null) {
                    listener.onProgress(mxFile.getSize());
                }
                MxApplication.getFileCache(context).store(mxFile, in,
                        new FileProgressForwarder(this, listener, mxFile));
            } finally {
                IoUtils.closeQuietly(in);
            }

            final File zipFile = new File(thisUri.getQueryParameter("pathToArchive"));
            final File wantedFile = new File(thisUri.getQueryParameter("pathInArchive"));
            // Entry "docs/a.txt" in "/sdcard/x.zip" maps to "/sdcard/a.txt", or to
            // "/sdcard/a-1.txt" if that exists.
            sourceFile = uniqueFile(new File(zipFile.getParentFile(), wantedFile.getName()));
            parentPath = zipFile.getParentFile().getName();

        } else {
            sourceFile = new File(thisUri.getPath());
            if (!sourceFile.exists()) {
                throw new FileNotFoundException(mxFile.getName());
            }
        }

        final Uri contentUri = MxContentProvider.getContentUri(mxFile);
        MxFileBuilder from = new MxFileBuilder(mxFile);
        from.uri = contentUri;
        MxFile contentFile = from.build2();
        Uri destUri = MxContentProvider.getContentUri(new MxFile(sourceFile));

        return new FileCopyRequest(mxFile, contentFile, destUri, parentPath);
    }

    @Override
    public final void transferFile(MxFile mxFile, Uri destUri, FileSystem destFS, boolean deleteOriginal,
                             boolean overwrite, FileOperationListener progressListener)
            throws MxException, CloneNotSupportedException {

        // Fails with IllegalArgumentException for URIs outside rootUri and for folders, before any
        // stream is opened.
        requireHandledUri(mxFile.getUri());

        if (mxFile.isFolder()) {
            throw new IllegalArgumentException("copyTo can only copy files");
        }

        InputStream in = null;
        try {
            in = openInputStream(mxFile.getUri());
            // The reserved-name check is off, and the overwrite flag is passed through to the
            // destination.
            destFS.uploadFileWithOptions(destUri, new FileInfo(mxFile.getName(),
                    mxFile.getMimeType(), mxFile.getModified(), mxFile.getSize()), in,
                    overwrite, progressListener, false);
        } finally {
            IoUtils.closeQuietly(in);
        }
        // The original is deleted only after the upload returned without throwing.
        if (deleteOriginal) {
            deleteFile(mxFile);
        }
    }

    /**
     * Copies files into the folder destUri/baseName. If that name exists and overwriting is
     * allowed, the copy goes into "~.~baseName" first; the old folder is then deleted and the
     * scratch folder renamed. For example, "photos" is built as "~.~photos" and only then replaces
     * "photos".
     */
    @Override
    public final void transferFiles(MxFile[] files, Uri destUri, String baseName, Boolean isOverwritingExisting, FileOperationListener progressListener)
            throws MxException, CloneNotSupportedException {

        final Uri newLoc = Uri.withAppendedPath(destUri, baseName);
        final boolean overwritingExisting = isDirectory(newLoc);
        // The Boolean flag is read only when the target already exists, because of the
        // short-circuit.
        if (overwritingExisting && !isOverwritingExisting) {
            throw new FileAlreadyExistsException(baseName);
        }

        final String scratchName =
                overwritingExisting ? "~.~" + baseName : baseName;

        final File destFolder = new File(destUri.getPath());
        final long originalModTime = destFolder.lastModified();

        MultiFileCopier.copyFiles(files, destUri, scratchName, this, originalModTime,
                progressListener);

        if (overwritingExisting) {
            deleteRecursively(new File(destUri.getPath(), baseName));
            createFileOperation(Uri.withAppendedPath(destUri, "~.~" + baseName), null, baseName, false);
        }

        // Runs after any swap, so the destination folder shows the time of the transfer.
        destFolder.setLastModified(new Date().getTime());
    }

    @Override
    public final boolean exists2(Uri uri) {
        return (rootUri.getScheme().equals(uri.getScheme()) &&
                (uri.toString() + File.separator)
                        .startsWith(rootUri.toString() + File.separator));
    }

    @Override
    public final boolean canDelete(MxFile file) {
        // True only for folders and for files with a zip MIME type.
        return file.isFolder() || FileTypes.isZip(file.getMimeType());
    }

    @Override
    public final EnumSet<FileSystem.Capability> getCapabilities(Uri uri) {
        // Folders inside an archive can only be read; ordinary folders get the full set.
        if (PathUtils.isInArchive(uri)) {
            return EnumSet.of(Capability.GET_FILE);
        }
        return EnumSet.of(Capability.CREATE_FILE, Capability.CREATE_FOLDER,
                Capability.DELETE, Capability.GET_FILE, Capability.RENAME, Capability.SEARCH, Capability.CREATE_ARCHIVE);
    }

    @Override
    public final EnumSet<Capability> getItemCapabilities(Uri uri) {
        // Unlike getCapabilities, this also makes the archive file itself read-only.
        if (PathUtils.isArchive(uri) || PathUtils.isInArchive(uri)) {
            return EnumSet.of(Capability.GET_FILE);
        }
        return EnumSet.of(Capability.CREATE_FILE, Capability.CREATE_FOLDER,
                Capability.DELETE, Capability.GET_FILE, Capability.RENAME,
                Capability.SEARCH, Capability.CREATE_ARCHIVE);
    }

    @Override
    public final MxFile[] listFiles(Uri uri) throws FileNotFoundException, UnreadableZipException, CloneNotSupportedException {

        // Archives and folders inside them are listed like folders through listArchive; a plain
        // path must be an existing directory.
        if (PathUtils.isArchive(uri) || PathUtils.isInArchive(uri)) {
            return listArchive(uri);
        }

        final File dir = new File(uri.getPath());
        if (!dir.isDirectory()) {
            throw new FileNotFoundException(dir.getName());
        }

        return listFilesOf(dir);
    }

}
