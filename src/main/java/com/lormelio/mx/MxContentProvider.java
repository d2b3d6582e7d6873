package com.lormelio.mx;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import unnamed.AppLog;
import unnamed.LormeLioUris;

/**
 * A ContentProvider that provides access to files that are opened by Viewer.
 *
 */
public class MxContentProvider extends ContentProvider {

  private static final String tag = MxContentProvider.class.getSimpleName();

  /**
   * Constructs a form of a content URI that can be passed to 3rd party apps.
   * These apps will then query our provider for the provided content URI, which
   * will, in turn, pass back the MIME type and data value for the target file.
   *
   * @param targetFile
   * @return content URI to be passed to 3rd party apps
   */
  public static Uri getContentUri(MxFile targetFile) {
    return LormeLioUris.buildContentUri(targetFile.getUri(), targetFile.getName(), targetFile.getMimeType());
  }

  /**
   * From a content uri returned by {@link #getContentUri(MxFile)}, retrieves the
   * target's URI, which is the first path segment.
   *
   * @param contentUri
   * @return target URI
   */
  public static Uri getTargetUri(Uri contentUri) {

    if (!contentUri.toString().startsWith(baseUri.toString())) {
      throw new IllegalArgumentException("contentUri must start with " + baseUri);
    }

    List<String> segments = contentUri.getPathSegments();
    if (segments.size() == 0) {
      throw new IllegalArgumentException("contentUri must contain an "
          + "non-empty path");
    }

    Uri targetUri = Uri.parse(segments.get(0));
    return targetUri;
  }

  private static final Uri baseUri = LormeLioUris.BASE_URI;

  public MxContentProvider() {

  }

  private File getFileForUri(Uri uri) {

    File targetFile = null;

    // Determine target URI
    Uri targetUri = getTargetUri(uri);

    File cachedFile = MxApplication.getFileCache(getContext()).getCachedFile(targetUri);
    if (cachedFile != null) {
      targetFile = cachedFile;
    } else {
      //from local sd-card?
      if ("file".equals(targetUri.getScheme())) {
        File file = new File(targetUri.getPath());
        try {
          file = file.getCanonicalFile();
          if (!isInsideDataDir(file)) {
            targetFile = file;
          }
        } catch (IOException e) {
          AppLog.logException(e.toString(), e);
        }
      }
    }

    return targetFile;
  }

  private boolean isInsideDataDir(File file) throws IOException {
    String dataDir = new File(getContext().getApplicationInfo().dataDir).getCanonicalPath();
    String path = file.getCanonicalPath();
    return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // We do not support the delete.
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    String mimeType = uri.getQueryParameter("MIME-TYPE");
    if (mimeType == null) {
      mimeType = "application/octet-stream";
    }
    return mimeType;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // We do not support the insert.
    return null;
  }

  @Override
  public boolean onCreate() {
    AppLog.logVerbose("onCreate called");
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    // Cached or local file?
    File cachedFile = getFileForUri(uri);

    // Open file
    if (cachedFile != null) {
      try {
        int pfdMode = mode.equals("r") ? ParcelFileDescriptor.MODE_READ_ONLY
            : mode.equals("w") ? ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                : mode.equals("wa") ? ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND
                    : mode.equals("rw") ? ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                        : mode.equals("rwt") ? ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                            : ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                                | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_APPEND;
        ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(cachedFile, pfdMode);
        return parcelFileDescriptor;
      } catch (FileNotFoundException e) {
        AppLog.logException(e.toString(), e);
      }
    }

    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {

    // Build up result cursor with requested columns
    if (projection == null || projection.length == 0) {
      projection = new String[] {BaseColumns._ID, MediaStore.MediaColumns.DATA,
          OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
    }
    MatrixCursor matrixCursor = new MatrixCursor(projection);

    // Determine target URI
    File targetFile = getFileForUri(uri);

    // Return proper row values
    if (targetFile != null) {
      Object[] rowValues = new Object[projection.length];
      for (int i = 0, count = projection.length; i < count; i++) {
        String column = projection[i];
        if (BaseColumns._ID.equals(column)) {
          rowValues[i] = Math.abs(targetFile.hashCode());
        } else if (MediaStore.MediaColumns.DATA.equals(column)) {
          rowValues[i] = getTargetUri(uri).toString();
        } else if (OpenableColumns.DISPLAY_NAME.equals(column)) {
          rowValues[i] = uri.getLastPathSegment();
        } else if (OpenableColumns.SIZE.equals(column)) {
          rowValues[i] = targetFile.length();
        } else if (MediaStore.MediaColumns.MIME_TYPE.equals(column)) {
          rowValues[i] = getType(uri);
        }
      }
      matrixCursor.addRow(rowValues);
    }

    return matrixCursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // We do not support the update.
    return 0;
  }
}
