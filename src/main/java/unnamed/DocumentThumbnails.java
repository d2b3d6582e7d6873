/*
 * Produces bitmaps for local files. Images are decoded at a reduced size and then scaled to the
 * requested width and height. Zip-based Office documents give their embedded
 * docProps/thumbnail.jpeg at one eighth of its size. Non-file URIs, excluded URIs and other types
 * give null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class DocumentThumbnails {
    /** The zip-based (Office Open XML) document types, which may hold docProps/thumbnail.jpeg. */
    private static final HashSet<String> thumbnailMimeTypes = new HashSet<String>(Arrays.asList(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
            "application/vnd.ms-word.document.macroenabled.12",
            "application/vnd.ms-word.template.macroenabled.12",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
            "application/vnd.ms-excel.sheet.macroenabled.12",
            "application/vnd.ms-excel.sheet.binary.macroenabled.12",
            "application/vnd.ms-excel.template.macroenabled.12",
            "application/vnd.ms-excel.addin.macroenabled.12",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
            "application/vnd.openxmlformats-officedocument.presentationml.template",
            "application/vnd.ms-powerpoint.presentation.macroenabled.12",
            "application/vnd.ms-powerpoint.slideshow.macroenabled.12",
            "application/vnd.ms-powerpoint.template.macroenabled.12"));
    private static final String TAG = DocumentThumbnails.class.getSimpleName();

    /**
     * The result is null when the scheme is not "file", when UriUtils2 excludes the URI, when the
     * mime type is neither an image nor listed, or when image decoding fails.
     */
    public static Bitmap getThumbnail(MxFile mxFile, int width, int height) {
        Bitmap bitmap = null;
        Uri uri = mxFile.getUri();
        if (uri.getScheme().equals("file") && !UriUtils2.isExcluded(uri)) {
            String mimeType = mxFile.getMimeType();
            if (mimeType.startsWith("image/")) {
                File file = new File(uri.getPath());
                // The decoder gets the larger side and the pixel count. For example, 96 by 64
                // passes 96 and 6144.
                Bitmap decoded = KeyListeners.decodeSampledBitmap(Math.max(width, height), width * height, file);
                if (decoded != null) {
                    // Scaling runs only on a bitmap that decoded. A null from the decoder leaves
                    // the result null.
                    bitmap = KeyListeners.scaleBitmap(decoded, width, height);
                }
            } else if (thumbnailMimeTypes.contains(mimeType)) {
                // Document thumbnails skip the width and height scaling and come back at whatever
                // size the embedded image decodes to.
                return DocumentThumbnails.loadZipThumbnail(mxFile);
            }
        }
        return bitmap;
    }

    // Reads the embedded thumbnail image of a zip-based document.
    private static Bitmap loadZipThumbnail(MxFile mxFile) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(mxFile.getUri().getPath());
            // The entry name is fixed. A document without it leaves inputStream null, and the
            // method returns null without logging.
            ZipEntry zipEntry = zipFile.getEntry("docProps/thumbnail.jpeg");
            if (zipEntry != null) {
                inputStream = zipFile.getInputStream(zipEntry);
            }
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 keeps every eighth pixel on each side, so a 256 by 256
                // embedded image decodes to 32 by 32.
                options.inSampleSize = 8;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), options);
            }
        } catch (ZipException zipException) {
            // A ZipException is itself an IOException, so it is caught here first. Both paths log
            // the same message and return null.
            AppLog.logException("Could not open ZipFile " + mxFile.getUri(), zipException);
        } catch (IOException iOException) {
            AppLog.logException("Could not open ZipFile " + mxFile.getUri(), iOException);
        } finally {
            // The stream is closed before the zip file. Closing either one never throws out of
            // this method.
            IoUtils.closeQuietly(inputStream);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException closeException) {
                }
            }
        }
        return bitmap;
    }

}
