package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.exceptions.AuthorizationException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

public final class SearchResultFileSystem
implements FileSystem {
    private final Context context;
    public static final Uri ROOT_URI = Uri.parse("searchrslt://root/");

    public SearchResultFileSystem(Context context) {
        this.context = context;
    }

    @Override
    public final int getTypeIcon(String type) {
        return -1;
    }

    @Override
    public final Bitmap getThumbnail(MxFile mxFile, int width, int height) {
        // Thumbnails are never produced, so callers must not ask this file system for one.
        throw new UnsupportedOperationException("SearchResultFileSystem does not support getFileIcon");
    }

    @Override
    public final Bitmap getDefaultIcon(boolean large) {
        // The drawable is decoded anew on every call, and the large flag is ignored.
        return BitmapFactory.decodeResource(this.context.getResources(), ResourceIds.drawableId("tbl_folder_search"));
    }

    @Override
    public final Uri getHomeUri() {
        return ROOT_URI;
    }

    @Override
    public final Uri getParentUri(Uri uri) {
        // The root has nothing above it, and no other URI gets a parent either.
        return null;
    }

    @Override
    public final Uri uploadFile(Uri uri, FileInfo fileInfo, InputStream inputStream, FileOperationListener fileOperationListener) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not supprot file replacing.");
    }

    @Override
    public final Uri uploadFileWithOptions(Uri uri, FileInfo fileInfo, InputStream inputStream, boolean flag, FileOperationListener fileOperationListener, boolean otherFlag) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support createFile.");
    }

    @Override
    public final Uri createFile(Uri uri, String name, Date date, boolean flag) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support folder creation.");
    }

    @Override
    public final Account getAccount() {
        // No account backs search results.
        return null;
    }

    @Override
    public final FileSystemInfo getFileSystemInfo() {
        // Each call builds a new FileSystemInfo from the search-results label and the root URI.
        return new FileSystemInfo(ResourceIds.stringId("text_search_results"), ROOT_URI);
    }

    @Override
    public final MxFile refreshFile(MxFile mxFile) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support updateLabels.");
    }

    @Override
    public final UriNamePair createFileOperation(Uri uri, String name, String newName, boolean flag) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support rename.");
    }

    @Override
    public final FileCopyRequest copyFile(MxFile mxFile, FileOperationListener fileOperationListener) {
        throw new UnsupportedOperationException("SearchRsltFileSystem does not support #openFile(FileInfo)");
    }

    @Override
    public final void search(Uri uri, String query, FileFoundListener searchListener) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support search.");
    }

    @Override
    public final String getName2() {
        // Uses the same string resource as the FileSystemInfo label, resolved through the context.
        return this.context.getString(ResourceIds.stringId("text_search_results"));
    }

    @Override
    public final void unmount(Uri uri) {
    }

    @Override
    public final void deleteFile(MxFile mxFile) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support delete.");
    }

    @Override
    public final void transferFile(MxFile mxFile, Uri uri, FileSystem fileSystem, boolean flag, boolean otherFlag, FileOperationListener fileOperationListener) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support copyTo.");
    }

    @Override
    public final void transferFiles(MxFile[] mxFiles, Uri uri, String name, Boolean flag, FileOperationListener fileOperationListener) {
        throw new UnsupportedOperationException("SearchResultFileSystem does not support creating archive");
    }

    /**
     * A null URI gives false instead of throwing.
     */
    @Override
    public final boolean exists2(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Same prefix test as isSearchResultUri, so the two always agree.
        return uri.toString().startsWith(ROOT_URI.toString());
    }

    @Override
    public final EnumSet<FileSystem.Capability> getCapabilities(Uri uri) {
        // An empty set for every URI: nothing may be done to the root or to any result.
        return EnumSet.noneOf(FileSystem.Capability.class);
    }

    @Override
    public final boolean setLabel(MxLabel mxLabel) {
        return false;
    }

    @Override
    public final boolean canDelete(MxFile mxFile) {
        return false;
    }

    @Override
    public final EnumSet<FileSystem.Capability> getItemCapabilities(Uri uri) {
        return EnumSet.noneOf(FileSystem.Capability.class);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final MxFile[] getRecentFiles() {
        // Returns null rather than an empty array, so callers need a null check.
        return null;
    }

    @Override
    public final MxFile[] listFiles(Uri uri) {
        // Null again, for any URI. Listing is not served by this file system.
        return null;
    }

    @Override
    public final boolean isDirectory(Uri uri) {
        // Asking whether a URI is a directory throws; callers cannot probe items this way.
        throw new UnsupportedOperationException("SearchResultFileSystem does not support doesFileExist.");
    }

    @Override
    public final void handleAuthorizationFailure(Activity activity, AuthorizationException authorizationException) {
    }

    @Override
    public final boolean isOnline() {
        // Reports online, unlike QoCacheDirectory, even though it makes no network calls.
        return true;
    }

    /**
     * Static form of exists2, usable without a Context or instance.
     */
    public static boolean isSearchResultUri(Uri uri) {
        return uri != null && uri.toString().startsWith(ROOT_URI.toString());
    }
}
