/*
 * Loads slide images into a shared static cache of drawables and keeps it within available memory.
 * getDrawable checks the cache, accepting a downsampled bitmap only when it is large enough.
 * Otherwise it loads synchronously through loadIntoCache or queues a LoadDrawableTask on a single
 * background thread. loadIntoCache turns stream-backed parts into a sampled bitmap via
 * decodeSampled and other parts into a metafile picture via readPicture, storing the result unless
 * a shared empty placeholder came back. Allocation paths that can run out of memory call
 * freeMemory, which evicts least recently used entries and requests garbage collection.
 */
package com.qo.android.quickpoint;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BitmapHolder;
import unnamed.BitmapThreadFactory;
import unnamed.BitmapWithBounds;
import unnamed.FileNameUtil;
import unnamed.FileTypes;
import unnamed.ImageData;
import unnamed.ImagePart;
import unnamed.IoUtils;
import unnamed.JpegHeaderParser;
import unnamed.AppLog;
import unnamed.LoadDrawableTask;
import unnamed.PptConversionUtils;
import unnamed.StreamProvider;
import unnamed.ThumbnailHelper;
import unnamed.VmRuntimeHelper;

public final class PointImageUtil
{
    
    /**
     * Single worker thread for asynchronous loads, so queued LoadDrawableTask instances run one at
     * a time in submission order.
     */
    private static ExecutorService loaderExecutor;
    /**
     * Access-ordered and wrapped as a synchronized map; each get moves an entry to the end, so
     * iteration starts at the least recently used key.
     */
    private static final Map<String, Drawable> bitmapCache;
    /**
     * Shared 1x1 placeholder returned when a bitmap cannot be decoded; loadIntoCache compares
     * against it by identity so it is never cached.
     */
    private static BitmapHolder emptyBitmap;
    private static PictureDrawable emptyPicture;
    /**
     * When true, getDrawable decodes on the calling thread instead of queueing background work.
     */
    private static boolean synchronousLoading;
    
    static File createFile(String directory, String type, String name)
    {
        // Without a MIME type the name is used unchanged; otherwise the extension from FileTypes
        // is appended after a dot.
        if (type != null) {
            name += "." + FileTypes.extensionOf(type);
        }
        return new File(directory, name);
    }
    
    static String getMimeType(Uri uri, ContentResolver contentresolver)
    {
        String type = contentresolver.getType(uri);
        // Falls back to a type guessed from the base file name when the resolver reports none.
        if (type == null) {
            type = FileTypes.mimeTypeFromName(FileNameUtil.baseName(getFilePath(uri, contentresolver)));
        }
        return type;
    }
    
    private static String getFilePath(Uri uri, ContentResolver contentresolver)
    {
        Cursor cursor = null;
        try {
            // Asks the provider for the "_data" column; a missing cursor, column, row or value
            // falls through to the URI's last path segment, and the finally block closes the
            // cursor in every case.
            cursor = contentresolver.query(uri, new String[] {
                "_data"
            }, null, null, null);
            if (cursor != null) {
                int column = cursor.getColumnIndex("_data");
                if (column >= 0 && cursor.moveToFirst()) {
                    String path = cursor.getString(column);
                    if (path != null)
                        return FileNameUtil.cleanName(path);
                }
            }
            return uri.getLastPathSegment();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    
    private static int bytesPerPixel(Bitmap.Config config) {
        // A null config, or any config not listed, counts as 4 bytes per pixel, so memory
        // estimates err toward the larger size.
        if (config != null) {
            switch (config) {
                default:
                    return 4;
                case ARGB_8888:
                    return 4;
                case ALPHA_8:
                    return 1;
                case ARGB_4444:
                case RGB_565:
                    return 2;
            }
        } else {
            return 4;
        }
    }
    
    public static int getFormatFactor(String mimeType) {
        // Returns 5 for a type containing "jpeg", 6 for one containing "png" (checked last, so it
        // wins if both appear), and 4 otherwise; a null type throws NullPointerException.
        int format = !mimeType.contains("jpeg") ? 4 : 5;
        if (mimeType.contains("png")) {
            format = 6;
        }
        return format;
    }
    
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        if (width < 0) {
            throw new IllegalArgumentException((new StringBuilder("requiredWidthPix: ")).append(width).append(" cannot be less than 0").toString());
        }
        if (height < 0) {
            throw new IllegalArgumentException((new StringBuilder("requiredHeightPix: ")).append(height).append(" cannot be less than 0").toString());
        }
        // Estimated size: 100 x 50 at RGB_565 is 2 x 5000 = 10000 bytes; when that exceeds the
        // available memory, cached entries are evicted first.
        int byteCount = bytesPerPixel(config) * (width * height);
        if (byteCount > ThumbnailHelper.availableMemory()) {
            freeMemory(byteCount);
        }
        Bitmap bitmap;
        try
        {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            // On allocation failure the cache is trimmed and null is returned, so callers must
            // handle a null bitmap.
            freeMemory(byteCount);
            bitmap = null;
        }
        
        return bitmap;
    }
    
    // Evicts cached drawables, oldest first, until the requested number of bytes has been released.
    private static void freeMemory(int byteCount) {
        long freed = 0L;
        while (byteCount > freed) {
            Drawable drawable;
            synchronized (bitmapCache) {
                // Iterating a synchronized map's key set needs the explicit lock; holding it
                // across next and remove keeps another thread from changing the map in between.
                Iterator<String> iterator = bitmapCache.keySet().iterator();
                if (!iterator.hasNext()) {
                    break;
                }
                String key = iterator.next();
                drawable = bitmapCache.remove(key);
            }
            // Only bitmap-backed entries count toward the freed total and get recycled; other
            // drawables are dropped without adding to it, and the loop also stops once the cache
            // is empty.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Example: evicting a 1000 x 1000 ARGB_8888 bitmap adds 4000000 bytes, which is
                // enough to end a request for 4000000.
                freed += bytesPerPixel(bitmap.getConfig()) * (bitmap.getHeight() * bitmap.getWidth());
                bitmap.recycle();
            }
            VmRuntimeHelper.collectSoftReferences();
            System.gc();
        }
    }
    
    public static void removeFromCache(String key) {
        bitmapCache.remove(key);
    }
    
    public static void putInCache(String key, Bitmap bitmap, RectF rectf) {
        // Stores the bitmap together with the rectangle it was rendered for, so isCachedAt can
        // later check whether the size still matches.
        bitmapCache.put(key, new BitmapWithBounds(bitmap, rectf));
    }
    
    public static void setSynchronousLoading(boolean enabled) {
        synchronousLoading = enabled;
    }
    
    public static boolean preload(ImagePart imagePart, int height, int width) {
        // Returns true only when a new drawable was decoded and stored.
        return loadIntoCache(imagePart, height, width);
    }
    
    private static PictureDrawable readPicture(StreamProvider streamprovider) {
        PictureDrawable pictureDrawable;
        try {
            InputStream inputStream = streamprovider.openStream();
            Picture picture;
            try {
                // The stream is closed whether or not loading succeeds; a null picture, any
                // exception or running out of memory yields the shared empty picture, which
                // loadIntoCache treats as failure.
                picture = IoUtils.loadMetafilePicture(inputStream, 12700.0F, 12700.0F);
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
            if (picture != null) {
                pictureDrawable = new PictureDrawable(picture);
            } else {
                pictureDrawable = emptyPicture;
            }
        } catch (Exception e) {
            AppLog.logException("Cannot read metafile from provider: ", e);
            pictureDrawable = emptyPicture;
        } catch (OutOfMemoryError outOfMemoryError) {
            AppLog.logErrorMessage("Cannot read metafile from provider");
            pictureDrawable = emptyPicture;
        }
        return pictureDrawable;
    }
    
    private static BitmapDrawable decodeSampled(StreamProvider streamProvider, int requiredWidthPix, int requiredHeightPix) {
        // These checks sit outside the try block, so a negative size throws to the caller instead
        // of producing the placeholder.
        if (requiredWidthPix < 0) {
            throw new IllegalArgumentException("requiredWidthPix: " + requiredWidthPix + " cannot be less than 0");
        }
        if (requiredHeightPix < 0) {
            throw new IllegalArgumentException("requiredHeightPix: " + requiredHeightPix + " cannot be less than 0");
        }
        int slides = 0;
        try {
            BitmapFactory.Options bitmapfactoryoptions = new BitmapFactory.Options();
            // First pass reads only the image dimensions without allocating pixels; the stream is
            // then reopened for the real decode.
            bitmapfactoryoptions.inJustDecodeBounds = true;
            InputStream inputstream = streamProvider.openStream();
            
            try {
                BitmapFactory.decodeStream(inputstream, null, bitmapfactoryoptions);
            }
            finally {
                IoUtils.closeQuietly(inputstream);
            }
            
            int imageWidth = bitmapfactoryoptions.outWidth;
            int imageHeight = bitmapfactoryoptions.outHeight;
            int minFactor = 1;
            
            // Downsampling is chosen only when both requested sizes are positive and both are
            // smaller than the image. The smaller ratio is truncated, so the result stays at least
            // as large as requested. Example: 4000 x 3000 requested at 1000 x 1000 gives min(4.0,
            // 3.0) = 3.
            if (requiredWidthPix > 0 && requiredHeightPix > 0 && requiredWidthPix < imageWidth && requiredHeightPix < imageHeight) {
                minFactor = (int)Math.min((float)imageWidth * 1.0F / (float)requiredWidthPix, (float)imageHeight * 1.0F / (float)requiredHeightPix);
            }
            
            int sampledWidth = imageWidth / minFactor;
            int sampledHeight = imageHeight / minFactor;
            // Holds the estimated bytes at 4 per pixel; in the example, 1333 x 1000 x 4 = 5332000.
            slides = sampledWidth * sampledHeight * 4;
            
            if (slides > ThumbnailHelper.availableMemory()) {
                freeMemory(slides);
            }
            
            // If eviction did not free enough, the sample factor grows by one until the estimate
            // fits; past 32 the placeholder is returned instead.
            for (; slides > ThumbnailHelper.availableMemory(); slides = (imageHeight / minFactor) * (imageWidth / minFactor) * 4) {
                if (++minFactor > 32) {
                    return emptyBitmap;
                }
            }
            
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inPurgeable = true;
            sampledOptions.inInputShareable = true;
            sampledOptions.inSampleSize = minFactor;
            
            Bitmap bitmap = null;
            inputstream = streamProvider.openStream();
            
            try {
                bitmap = BitmapFactory.decodeStream(inputstream, null, sampledOptions);
            } finally {
                IoUtils.closeQuietly(inputstream);
            }
            
            if (bitmap == null) {
                return emptyBitmap;
            } else {
                // The holder keeps the original dimensions so getCachedDrawable can tell a
                // downsampled bitmap from a full-size one.
                return new BitmapHolder(bitmap, imageWidth, imageHeight);
            }
        } catch (OutOfMemoryError ex) {
            // On running out of memory, the cache is trimmed by the last estimate before the
            // method gives up with the placeholder.
            freeMemory(slides);
            return emptyBitmap;
        } catch (Throwable th) {
            AppLog.logException("readBitmap() ", th);
            return emptyBitmap;
        }
    }
    
    public static ImageData readImageInfo(File file, int type)
        throws IOException
    {
        FileInputStream stream = null;
        // Metadata is filled in according to imagedata.type as set by ImageData.create; a type not
        // handled below keeps only its path.
        ImageData imagedata = ImageData.create(type, true);
        imagedata.setPath(file.getAbsolutePath());
        switch (imagedata.type) {
            case 2: {
                byte[] data = new byte[(int)file.length()];
                FileInputStream input = new FileInputStream(file);
                input.read(data);
                input.close();
                // The whole file is read, and dataSize is set to 50 plus the length of the record
                // that ImageData.readRecord returns for it.
                imagedata.dataSize = 50 + ImageData.readRecord(data, 0, data.length).length;
                break;
            }
            case 3: {
                byte[] data = new byte[(int)file.length()];
                try {
                    stream = new FileInputStream(file);
                    stream.read(data);
                } finally {
                    IoUtils.closeQuietly(stream);
                }
                (new JpegHeaderParser()).parse(data);
                imagedata.dataSize = 38 + ImageData.readRecord(data, 22, data.length - 22).length;
                break;
            }
            case 5:
            case 6:
            case 18: {
                // dataSize is the raw file length; a bounds-only decode fills width, height and
                // MIME type without loading pixels.
                imagedata.dataSize = (int)file.length();
                FileInputStream input = null;
                try {
                    input = new FileInputStream(file);
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(input, null, option);
                    imagedata.width = option.outWidth;
                    imagedata.height = option.outHeight;
                    imagedata.mimeType = option.outMimeType;
                } finally {
                    IoUtils.closeQuietly(input);
                }
                break;
            }
            case 7: {
                byte[] data = new byte[(int)file.length()];
                FileInputStream input = new FileInputStream(file);
                input.read(data);
                input.close();
                // Overwrite the first 14 bytes with a BMP file header ("BM")
                byte[] header = new byte[14];
                PptConversionUtils.writeInt(header, 0, 19778);
                PptConversionUtils.writeInt(header, 2, data.length);
                PptConversionUtils.writeInt(header, 6, 0);
                PptConversionUtils.writeInt(header, 10, 2);
                // Nothing is inserted, so the array length and dataSize stay equal to the file
                // length.
                System.arraycopy(header, 0, data, 0, header.length);
                imagedata.dataSize = data.length;
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, option);
                imagedata.width = option.outWidth;
                imagedata.height = option.outHeight;
                imagedata.mimeType = option.outMimeType;
                break;
            }
            default:
                break;
        }
        return imagedata;
    }
    
    public static Drawable getDrawable(ImagePart imagepart, int width, int height) {
        Drawable drawable;
        if (imagepart == null) {
            drawable = null;
        } else {
            String key = imagepart.getCacheKey();
            // The requested size is passed so that a cached bitmap too small for it counts as a
            // miss.
            drawable = getCachedDrawable(key, width, height);
            if (drawable == null) {
                if (synchronousLoading) {
                    // Arguments go in height-then-width order, matching loadIntoCache's
                    // parameters; the cache is then read directly and may still be null if loading
                    // was skipped or failed.
                    loadIntoCache(imagepart, height, width);
                    drawable = bitmapCache.get(key);
                } else {
                    // In asynchronous mode the caller gets whatever the cache holds right now,
                    // often null, while the background task loads the image for a later call.
                    drawable = getCachedDrawable(key, width, height);
                    loaderExecutor.execute(new LoadDrawableTask(imagepart, width, height));
                }
            }
        }
        return drawable;
    }
    
    private static Drawable getCachedDrawable(String key, int minWidth, int minHeight)
    {
        Drawable drawable = bitmapCache.get(key);
        // Pictures and other non-holder drawables have no size requirement and are returned as
        // they are.
        if (drawable == null || !(drawable instanceof BitmapHolder)) {
            return drawable;
        }
        BitmapHolder cacheddrawable = (BitmapHolder)drawable;
        Bitmap bitmap = cacheddrawable.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap smaller than requested is still accepted when it already has the image's full
        // original size, since decoding again cannot give more. Example: a 500 x 375 sample of a
        // 2000 x 1500 image, requested at 1000 x 750, returns null, while the same request for a
        // 500 x 375 original returns it.
        if (width < minWidth || height < minHeight) {
            if (width != BitmapHolder.originalWidth(cacheddrawable) || height != BitmapHolder.originalHeight(cacheddrawable)) {
                return null;
            }
        }
        return drawable;
    }
    
    private static boolean loadIntoCache(ImagePart imagepart, int height, int width) {
        boolean flag;
        String key = imagepart.getCacheKey();
        // Loading happens only while Quickpoint reports the scroll at the top and no adequate
        // entry is cached; otherwise false is returned without decoding.
        if (Quickpoint.getInstance().isScrollAtTop() && getCachedDrawable(key, width, height) == null) {
            Drawable drawable;
            // Both branches cast the image part to StreamProvider, so it must implement that
            // interface; stream-backed parts become sampled bitmaps and others metafile pictures.
            if (imagepart.isStreamBacked()) {
                drawable = decodeSampled((StreamProvider)imagepart, width, height);
            } else {
                drawable = readPicture((StreamProvider)imagepart);
            }
            // Identity comparison keeps the shared placeholders out of the cache, so a failed load
            // is tried again on a later request.
            if (drawable != emptyBitmap && drawable != emptyPicture) {
                bitmapCache.put(key, drawable);
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
    
    static boolean isAnimatedFormat(String mimeType) {
        if (mimeType != null) {
            // Returns true for exactly three MIME strings and false for null or anything else; the
            // comparison is exact and case-sensitive.
            if (mimeType.equals("image/gif") || mimeType.equals("image/bmp") || mimeType.equals("image/x-ms-bmp")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }
    
    static boolean isSupportedImage(String mimeType) {
        if (mimeType != null) {
            // Exact, case-sensitive match against five image MIME types; null returns false.
            if (mimeType.equals("image/bmp") || mimeType.equals("image/x-ms-bmp") || mimeType.equals("image/gif") || mimeType.equals("image/jpeg") || mimeType.equals("image/png")) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }
    
    private static BitmapFactory.Options readBoundsOnly(StreamProvider input) throws IOException {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The original inJustDecodeBounds value is restored before returning, so the options
        // object, now carrying outWidth, outHeight and outMimeType, can be reused for a full
        // decode.
        boolean justDecodeBounds = option.inJustDecodeBounds;
        option.inJustDecodeBounds = true;
        InputStream inputstream = input.openStream();
        
        try {
            BitmapFactory.decodeStream(inputstream, null, option);
        }
        finally {
            IoUtils.closeQuietly(inputstream);
        }
        
        option.inJustDecodeBounds = justDecodeBounds;
        return option;
    }
    
    public static boolean isCachedAt(String key, RectF rectf) {
        if (key == null) {
            return false;
        }
        
        // Only entries stored through putInCache carry bounds; anything else at the key counts as
        // not cached.
        if (!(bitmapCache.get(key) instanceof BitmapWithBounds)) {
            return false;
        }
        BitmapWithBounds cachedBitmap = (BitmapWithBounds)bitmapCache.get(key);
        // The cached bounds must match the requested rectangle within half a unit in both width
        // and height.
        return cachedBitmap != null && 
        		Math.abs(BitmapWithBounds.boundsOf(cachedBitmap).width() - rectf.width()) < 0.5F && 
        		Math.abs(BitmapWithBounds.boundsOf(cachedBitmap).height() - rectf.height()) < 0.5F;
    }
    
    public static Bitmap getCachedBitmap(String key) {
        return key != null && (bitmapCache.get(key) instanceof BitmapWithBounds) ? ((BitmapWithBounds)bitmapCache.get(key)).getBitmap() : null;
    }

    public static BitmapFactory.Options getBitmapOptions(StreamProvider streamprovider)
    throws IOException
    {
        return readBoundsOnly(streamprovider);
    }
    
    static {
        loaderExecutor = Executors.newSingleThreadExecutor(new BitmapThreadFactory());
        // Initial capacity 10, load factor 0.75, and true for access order, which gives freeMemory
        // its least recently used eviction.
        bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Drawable>(10, 0.75F, true));
        // A one-pixel ALPHA_8 bitmap whose recorded original size is also 1 x 1.
        emptyBitmap = new BitmapHolder(Bitmap.createBitmap(new int[] {
            0
        }, 1, 1, android.graphics.Bitmap.Config.ALPHA_8), 1, 1);
        emptyPicture = new PictureDrawable(new Picture());
    }
}
