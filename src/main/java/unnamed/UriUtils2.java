package unnamed;

import android.net.Uri;
import android.os.Environment;

import com.lormelio.mx.exceptions.FileNotFoundException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Tells the kinds of location URIs of the file manager apart: plain local files, entries inside
 * ZIP archives, files on the external storage, and the virtual lists (recent documents, search
 * results, Google Drive's virtual folders) that hold no files of their own.
 */
public final class UriUtils2 {

    private UriUtils2() {
    }

    /**
     * A file inside a file: an entry of a local archive. It can't be renamed, deleted, pinned or
     * pasted into, and its URI ends in the archive's query rather than in a name.
     */
    public static boolean isFileUri(Uri uri) {
        return PathUtils.isInArchive(uri);
    }

    /** A file: URI of a real file, not of an entry inside an archive. */
    public static boolean isLocalFileUri(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && !isFileUri(uri);
    }

    /** Opens a real local file (see isLocalFileUri). */
    public static InputStream openLocalStream(Uri uri) throws FileNotFoundException {
        File file = new File(uri.getPath());
        try {
            return new BufferedInputStream(new FileInputStream(file), 4096);
        } catch (java.io.FileNotFoundException e) {
            throw new FileNotFoundException(file.getName());
        }
    }

    /** A list the device itself builds: the recent documents or search results. */
    public static boolean isLocalUri(Uri uri) {
        return RecentDocsFileSystem.isRecentUri(uri) || SearchResultFileSystem.isSearchResultUri(uri);
    }

    /** A location that is a list rather than a folder: nothing can be dropped or sent there. */
    public static boolean isVirtualUri(Uri uri) {
        return isLocalUri(uri) || GDriveFileSystem.isVirtualFolderUri(uri);
    }

    /** A local file on the external (shared) storage. */
    public static boolean isExternalUri(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        String storage = Environment.getExternalStorageDirectory().getPath();
        return uri.getPath().equals(storage) || uri.getPath().startsWith(storage + "/");
    }

    /** A ZIP archive, or a folder or file inside one: nothing can be added there. */
    public static boolean isArchiveUri(Uri uri) {
        return PathUtils.isArchive(uri) || PathUtils.isInArchive(uri);
    }

    /** An archive entry: it is no file of its own, so it has no thumbnail read from disk. */
    public static boolean isExcluded(Uri uri) {
        return PathUtils.isInArchive(uri);
    }

    /** Opening takes a while (an archive entry must be extracted first), so progress is shown. */
    public static boolean needsProgressDialog(Uri uri) {
        return PathUtils.isInArchive(uri);
    }
}
