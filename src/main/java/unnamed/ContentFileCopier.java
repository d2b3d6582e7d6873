/*
 * Copies the content behind a Uri into a file in the session directory and returns that file, or
 * null. copyUriToFile takes a file name from the gallery's DISPLAY_NAME column or from the URI's
 * last segment, and falls back to a timestamp name. It checks that the target stays inside the
 * session directory, then streams the bytes in 8 KB chunks. Gallery URIs that cannot be opened are
 * retried under the Google gallery authority. canOpenUri and isGalleryUri classify URIs by a query
 * and by prefix.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentFileCopier {
    private static final String TAG = ContentFileCopier.class.getSimpleName();

    /**
     * @return the uri itself if it can be opened, otherwise its Google gallery form.
     */
    private static Uri resolveGalleryUri(Uri uri, ContentResolver resolver) {
        try {
            // Opening the stream and closing it at once only probes the URI; a
            // FileNotFoundException is the sole signal to switch authority.
            IoUtils.closeQuietly(resolver.openInputStream(uri));
        } catch (FileNotFoundException e) {
            uri = Uri.parse(uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
        }
        return uri;
    }

    public static File copyUriToFile(final Context context, final Uri uri) {
        boolean isCopySuccess = true;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        InputStream source = null;

        String baseName = null;
        ContentResolver resolver = context.getContentResolver();

        // Gallery URIs take their name from the provider's DISPLAY_NAME. A null cursor, an empty
        // result or a missing column leaves baseName null.
        if (isGalleryUri(uri.toString())) {
            Cursor cur = resolver.query(uri, new String[] { MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null);
            if (cur == null || !cur.moveToFirst()) {
                baseName = null;
                if (cur != null) {
                    cur.close();
                }
            } else {
                int column = cur.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (column != -1) {
                    baseName = cur.getString(column);
                } else {
                    baseName = null;
                }
                cur.close();
            }
        } else {
            // Other URIs take the text from the last '/' on, slash included.
            int start = uri.toString().lastIndexOf("/");
            String uriStr = uri.toString();
            baseName = uriStr.substring(start, uriStr.length());
            boolean canBreak = false;
            // Decodes repeatedly until a pass no longer changes the text (compared ignoring case),
            // so names encoded more than once are fully decoded: "%2541" becomes "%41" and then
            // "A".
            while (!canBreak) {
                final String decoded = Uri.decode(baseName);
                if (decoded.equalsIgnoreCase(baseName)) {
                    canBreak = true;
                }
                baseName = decoded;
            }
        }

        // A missing name falls back to the current time in milliseconds plus the JPEG extension
        // from FileTypes.
        if (baseName == null) {
            baseName = String.valueOf(System.currentTimeMillis()) + "." + FileTypes.extensionOf("image/jpeg");
        }
        File file = new File(TempStorage.getSessionDirectory() + "/" + baseName);
        // Canonical paths are compared, so a decoded name whose ".." segments resolve outside the
        // session directory is replaced by a fresh timestamp name.
        if (!isInsideDirectory(new File(TempStorage.getSessionDirectory() + "/"), file)) {
            baseName = String.valueOf(System.currentTimeMillis()) + "." + FileTypes.extensionOf("image/jpeg");
            file = new File(TempStorage.getSessionDirectory() + "/" + baseName);
        }

        // imageUri is set only for gallery URIs and read only on that branch.
        boolean bUriFileCheck = ContentFileCopier.isGalleryUri(uri.toString());
        Uri imageUri = null;
        if (bUriFileCheck) {
            imageUri = resolveGalleryUri(uri, resolver);
        }

        try {
            if (bUriFileCheck) {
                source = resolver.openInputStream(imageUri);
            } else {
                source = resolver.openInputStream(uri);
            }
            // A null stream from the resolver skips the copy, so this method creates no file.
            if (source != null) {
                out = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
                in = new BufferedInputStream(source, 8 * 1024);
                byte data[] = new byte[8 * 1024];
                int count;
                while ((count = in.read(data)) > 0) {
                    // Checking and clearing the thread's interrupt flag on each chunk lets a
                    // caller cancel a long copy; the partial file is then deleted in finally.
                    if (Thread.interrupted()) {
                        isCopySuccess = false;
                        break;
                    }
                    out.write(data, 0, count);
                }
                out.flush();
            }

        } catch (IOException e) {
            // Any read or write failure marks the copy as failed, so the partial file is removed.
            isCopySuccess = false;
            AppLog.logError(TAG, e.getMessage());
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(source);
            if (!isCopySuccess) {
                file.delete();
            }
            // An existing file is returned only when the copy did not fail
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    public static boolean canOpenUri(final Uri uri, final ContentResolver resolver) {
        boolean failed = true;
        // The query only tests whether the resolver yields a cursor for the DATA column; its rows
        // are never read.
        Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor == null) {
            failed = true;
        } else {
            cursor.close();
            failed = false;
        }

        // a missing cursor counts as openable, otherwise only gallery uris are
        return failed ? true : isGalleryUri(uri.toString());
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            // Appending the separator stops a sibling such as "/session2/x" from matching the base
            // "/session".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isGalleryUri(String uri) {
        // Matching is by string prefix on three gallery provider authorities.
        return uri.startsWith("content://com.google.android.gallery3d.provider")
                || uri.startsWith("content://com.android.gallery3d.provider")
                || uri.startsWith("content://com.sec.android.gallery3d");
    }
}
