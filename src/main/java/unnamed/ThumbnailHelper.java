/*
 * Finds a bitmap to show for a file URI and saves or checks the stored preview for it. Each lookup
 * first tries to unwrap an embedded URI, turns the result into a query on the preview provider's
 * content URI, and waits on a background task that decodes it. getThumbnail then falls back to
 * Android media-store thumbnails for file URIs and to app icons by extension or name.
 * getPlaceholderThumbnail falls back to frame images chosen by MIME type, then by extension, and
 * keeps each decoded frame in a static field for reuse. availableMemory and checkMemory estimate
 * how much heap is left.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import com.qo.android.AsyncTask;
import com.qo.android.previews.FilePreviewProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

public final class ThumbnailHelper {
    /**
     * Frame images decoded the first time they are needed and kept in static fields, so each is
     * read from resources once and then shared by every caller.
     */
    private static Bitmap placeholderWord = null;
    private static Bitmap placeholderSheet = null;
    private static Bitmap placeholderPoint = null;
    private static Bitmap placeholderPdf = null;
    private static Bitmap placeholderZip = null;
    private static Bitmap placeholderSpreadsheet = null;
    private static Bitmap placeholderDocument = null;
    private static Bitmap placeholderPresentation = null;
    private static Bitmap placeholderImage = null;
    /**
     * Marker URI: getThumbnail gives the app icon for it when no name is passed, and
     * isThumbnailUri compares strings against it.
     */
    public static Uri thumbnailUri = Uri.parse("filemanager://thumbnail");
    /**
     * Fixed 360 by 270 frame reported by getThumbnailBounds.
     */
    private static final int imageWidth = 360, imageHeight = 270;
    /**
     * One shared Rect handed out as is, so a caller that changes it changes it for every later
     * caller.
     */
    private static final Rect bounds = new Rect(0, 0, imageWidth, imageHeight);

    public static long availableMemory() {
        final Runtime runtime = Runtime.getRuntime();
        // With external bytes reported, the whole current heap, free part included, is subtracted
        // along with them.
        long bytesAllocated = VmRuntimeHelper.getExternalBytesAllocated();
        if (bytesAllocated > 0) {
            // 524288 bytes is a 512 KiB margin, so the estimate can be negative when memory is
            // tight.
            return runtime.maxMemory() - runtime.totalMemory() - bytesAllocated - 524288l;
        } else {
            final long used = runtime.totalMemory() - runtime.freeMemory();

            // Used is total minus free, e.g. max 64 MiB, total 40 MiB and free 10 MiB give 64 - 30
            // - 0.5 = 33.5 MiB.
            return runtime.maxMemory() - used - 524288l;
        }
    }

    private static long findMediaId(ContentResolver contentResolver, String path, Uri... base) {
        String[] id = { "_id" };
        long result = 0;
        String[] args = { path };
        // Base URIs are tried in the order given; a null cursor is skipped and the first nonzero
        // _id ends the loop, so 0 means no match.
        for (Uri query : base) {
            Cursor cursor = contentResolver.query(query, id, MediaStore.Images.Media.DATA + "=?", args, null);
            if (cursor == null) {
                continue;
            }
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    public static Bitmap getThumbnail(Uri uri, String fileName, Context context) {

        Uri result = uri;
        try {
            // Unwrapping is best effort: on any exception the original URI is kept.
            result = LormeLioUris.decodeEmbeddedUri(uri);
        } catch (Exception e) {
        }
        Uri previewUri = buildPreviewUri(result);

        ThumbnailLoadTask loadTask = new ThumbnailLoadTask(context, previewUri);
        AsyncTask task = loadTask.execute();
        Bitmap thumbnail = null;
        try {
            // The load runs in the background, but get blocks, so the whole method is synchronous;
            // an interrupt or task failure is logged and leaves thumbnail null for the fallbacks.
            thumbnail = (Bitmap) (task.get());
        } catch (InterruptedException e) {
            AppLog.logException("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            AppLog.logException("ExecutionException in AsyncTask ", e);
        }
        // No preview stored. Try Android.

        if (thumbnail == null && result.getScheme().equals("file")) {
            // We can get thumbnail by using Android media manager. If
            // file was imported more than once we can take one of
            // the previews, it doesn't matter which one.
            ContentResolver contentResolver = context.getContentResolver();
            // File URIs only: the path is looked up among images and then videos, each in external
            // then internal storage, and the MINI_KIND thumbnail of the found id is requested.
            String path = result.getPath();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri baseUri2 = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            long original_id = findMediaId(contentResolver, path, baseUri, baseUri2);
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, original_id,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (thumbnail == null) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                baseUri2 = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
                original_id = findMediaId(contentResolver, path, baseUri, baseUri2);
                thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, original_id,
                        MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
        }
        // use file type to determine icon
        if (thumbnail == null && fileName != null) {
            // These checks have no else, so if several match, the last one wins; a null fileName
            // skips this step even though the extension comes from the URI.
            String extension = UriUtils.getExtension(result.getLastPathSegment());
            if (extension != null && extension.length() > 0) {
                if (FileTypes.isPdfExtension(extension)) {
                    thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("icon_quickpdf"));
                }
                if (FileTypes.isSpreadsheetExtension(extension)) {
                    thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("icon_quicksheet"));
                }
                if (FileTypes.isPresentationExtension(extension)) {
                    thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("icon_quickpoint"));
                }
                if (FileTypes.isWordExtension(extension)) {
                    thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("icon_quickword"));
                }
            }
        }
        // use file type to determine icon
        if (thumbnail == null && fileName != null && fileName.length() > 0) {
            // The name itself is then tested with the type predicates, again with the last match
            // winning.
            if (FileTypes.isPdfType(fileName)) {
                thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                        .getDrawableId("icon_quickpdf"));
            }
            if (FileTypes.isSpreadsheetType(fileName)) {
                thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                        .getDrawableId("icon_quicksheet"));
            }
            if (FileTypes.isPresentationType(fileName)) {
                thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                        .getDrawableId("icon_quickpoint"));
            }
            if (FileTypes.isWordType(fileName)) {
                thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                        .getDrawableId("icon_quickword"));
            }
        }
        // Compares the caller's uri, not the unwrapped one, and applies only when no name was
        // given.
        if (thumbnail == null && fileName == null && uri.equals(thumbnailUri)) {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                    .getDrawableId("fm"));
        }
        return thumbnail;
    }

    public static Rect getThumbnailBounds() {
        return bounds;
    }

    private static Uri buildPreviewUri(Uri uri) {
        // The whole target URI becomes the file query parameter, so reads, writes and checks for
        // the same file all use the same provider URI.
        return FilePreviewProvider.CONTENT_URI
                .buildUpon()
                .appendQueryParameter("file", uri.toString())
                .build();
    }

    public static void saveThumbnail(Uri uri, Bitmap bitmap, Context context) {

        Uri target = uri;
        try {
            target = LormeLioUris.decodeEmbeddedUri(uri);
        } catch (Exception e) {
        }

        // Built from the unwrapped URI, so the write lands where getThumbnail and
        // getPlaceholderThumbnail read.
        target = buildPreviewUri(target);

        try {
            OutputStream os = context.getContentResolver().openOutputStream(target);
            try {
                if (bitmap != null) {
                    // PNG is lossless, so the quality of 100 has no effect; a null bitmap still
                    // opens and closes the stream without writing anything.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
            } finally {
                os.close();
            }
        } catch (IOException e) {
            // Write failures are logged, not thrown.
            AppLog.logThrowable(e);
        }
    }

    public static boolean checkMemory(int size, String log) {
        long mte = availableMemory();
        // Equal counts as not enough; the logs show the label, the runtime's free heap and the
        // estimate.
        if (mte > size) {
            return true;
        } else {
            AppLog.logErrorMessage("Cannot create " + log);
            AppLog.logErrorMessage("Available memory size: " + Runtime.getRuntime().freeMemory());
            AppLog.logErrorMessage("MTE: " + mte);
            return false;
        }
    }

    public static boolean isReadable(Uri uri, Context context) {

        Uri target = uri;
        try {
            target = LormeLioUris.decodeEmbeddedUri(uri);
        } catch (Exception e) {
        }

        target = buildPreviewUri(target);

        try {
            // A missing preview throws FileNotFoundException, an IOException, so it gives false;
            // the stream must be a FileInputStream or the cast throws ClassCastException, which is
            // not caught here.
            InputStream is = context.getContentResolver().openInputStream(target);
            try {
                ((FileInputStream) is).getFD();
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static boolean isThumbnailUri(String uri) {
        // Exact string match; a null argument gives false.
        return thumbnailUri.toString().equals(uri);
    }

    public static Bitmap getPlaceholderThumbnail(Uri uri, String mimeType, Context context) {

        Uri result = uri;
        try {
            result = LormeLioUris.decodeEmbeddedUri(uri);
        } catch (Exception e) {
        }
        Uri previewUri = buildPreviewUri(result);

        // Same stored-preview lookup as getThumbnail, but through PreviewLoadTask and with frame
        // images instead of icons as fallbacks.
        PreviewLoadTask loadTask = new PreviewLoadTask(context, previewUri);
        AsyncTask task = loadTask.execute();
        Bitmap thumbnail = null;
        try {
            thumbnail = (Bitmap) (task.get());
        } catch (InterruptedException e) {
            AppLog.logException("InterruptedException in AsyncTask ", e);
        } catch (ExecutionException e) {
            AppLog.logException("ExecutionException in AsyncTask ", e);
        }

        // One else-if chain, so the first match wins; Word and plain text share a frame, as do
        // drawings, photos and other image types.
        if (thumbnail == null && mimeType != null && mimeType.length() > 0) {
            if (FileTypes.isPdfType(mimeType)) {
                if (placeholderPdf == null) {
                    placeholderPdf = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_quickpdf_no_preview_frame_img"));
                }

                thumbnail = placeholderPdf;
            } else if (FileTypes.isSpreadsheetType(mimeType)) {
                if (placeholderSheet == null) {
                    placeholderSheet = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_quicksheet_no_preview_frame_img"));
                }

                thumbnail = placeholderSheet;
            } else if (FileTypes.isPresentationType(mimeType)) {
                if (placeholderPoint == null) {
                    placeholderPoint = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_quickpoint_no_preview_frame_img"));
                }

                thumbnail = placeholderPoint;
            } else if (FileTypes.isWordType(mimeType) || FileTypes.isTextType(mimeType)) {
                if (placeholderWord == null) {
                    placeholderWord = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_quickword_no_preview_frame_img"));
                }

                thumbnail = placeholderWord;
            } else if (FileTypes.isZip(mimeType)) {
                if (placeholderZip == null) {
                    placeholderZip = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_zip_no_preview_frame_img"));
                }
                thumbnail = placeholderZip;
            } else if (mimeType.equals("application/vnd.google-apps.document")) {
                if (placeholderDocument == null) {
                    placeholderDocument = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_document_no_preview_frame_img"));
                }
                thumbnail = placeholderDocument;
            } else if (mimeType.equals("application/vnd.google-apps.spreadsheet")) {
                if (placeholderSpreadsheet == null) {
                    placeholderSpreadsheet = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_spreadsheet_no_preview_frame_img"));
                }
                thumbnail = placeholderSpreadsheet;
            } else if (mimeType.equals("application/vnd.google-apps.presentation")) {
                if (placeholderPresentation == null) {
                    placeholderPresentation = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_presentation_no_preview_frame_img"));
                }
                thumbnail = placeholderPresentation;
            } else if (mimeType.equals("application/vnd.google-apps.drawing") ||
                    mimeType.equals("application/vnd.google-apps.photo") || FileTypes.isImageMime(mimeType)) {
                if (placeholderImage == null) {
                    placeholderImage = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                            .getDrawableId("ged_widget_image_no_preview_frame_img"));
                }
                thumbnail = placeholderImage;
            }
        }
        // use file type to determine icon
        if (thumbnail == null) {
            // Used only when neither the preview nor the MIME type gave a bitmap; an unknown or
            // missing extension leaves the result null.
            String extension = UriUtils.getExtension(result.getLastPathSegment());
            if (extension != null && extension.length() > 0) {
                if (FileTypes.isPdfExtension(extension)) {
                    if (placeholderPdf == null) {
                        placeholderPdf = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                                .getDrawableId("ged_widget_quickpdf_no_preview_frame_img"));
                    }
                    thumbnail = placeholderPdf;
                } else if (FileTypes.isSpreadsheetExtension(extension)) {
                    if (placeholderSheet == null) {
                        placeholderSheet = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                                .getDrawableId("ged_widget_quicksheet_no_preview_frame_img"));
                    }
                    thumbnail = placeholderSheet;
                } else if (FileTypes.isPresentationExtension(extension)) {
                    if (placeholderPoint == null) {
                        placeholderPoint = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                                .getDrawableId("ged_widget_quickpoint_no_preview_frame_img"));
                    }
                    thumbnail = placeholderPoint;
                } else if (FileTypes.isWordExtension(extension) || FileTypes.isTextExtension(extension)) {
                    if (placeholderWord == null) {
                        placeholderWord = BitmapFactory.decodeResource(context.getResources(), ResourceIds
                                .getDrawableId("ged_widget_quickword_no_preview_frame_img"));
                    }
                    thumbnail = placeholderWord;
                }
            }
        }
        // May return a shared cached frame, so callers must not recycle or change it.
        return thumbnail;
    }
}
