package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.android.quickword.images.DrawableLruCache;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;

/**
 * Utilities for loading images
 */
public final class ImageLoader
{
    /**
     * Shared by all callers. The synchronized wrapper serializes single calls; iterating over it
     * still needs a lock on the map.
     */
    private final static Map<Object, Drawable> drawableCache = Collections.synchronizedMap(new DrawableLruCache());

    public ImageLoader()
    {
    }

    /**
     * Renders the Picture onto a white Bitmap of the given bounds.
     */
    public static Bitmap renderPicture(Picture picture, Rect bounds)
    {
        // The canvas is scaled by the inverse of the factors so the picture fills the bounds. A
        // 400x300 picture in 200x150 bounds gives factor 2 and canvas scale 0.5. Zero-sized bounds
        // make createBitmap throw.
        float scaleX = picture.getWidth() / ((float) bounds.width());
        float scaleY = picture.getHeight() / ((float) bounds.height());
        Bitmap bitmap = Bitmap.createBitmap(bounds.width(),
                bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent, so it is filled with white first.
        canvas.drawColor(Color.WHITE);
        canvas.scale(1.0f / scaleX, 1.0f / scaleY);
        canvas.drawPicture(picture);
        return bitmap;
    }

    /**
     * Loads a bitmap of about targetWidth x targetHeight scaled by zoomScale on a background task
     */
    public static Bitmap loadBitmap(String path, float targetWidth, float targetHeight, float zoomScale)
    {
        Bitmap data = null;

        try
        {
            // get() blocks the calling thread until the task ends. Interruption or failure yields
            // null. The argument order (width, zoom, height) matches the BitmapLoadTask
            // constructor.
            data = (Bitmap) new BitmapLoadTask(path, targetWidth, zoomScale, targetHeight).execute(new Void[0]).get();
        }
        catch (InterruptedException e)
        {
            AppLog.logException("InterruptedException in AsyncTask ", e);
        }
        catch (ExecutionException e)
        {
            AppLog.logException("ExecutionException in AsyncTask ", e);
        }

        return data;
    }

    /**
     * reads the bitmap from the file with required inSampleSize
     */
    private static Bitmap decodeSampled(String path, int inSampleSize)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true; // Tell to gc that whether it needs free memory, the Bitmap can be cleared
        options.inInputShareable = true; // Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
        // The decoder rounds inSampleSize down to a power of two, so 3 decodes like 2.
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Loads a Picture from the stream at the given size
     */
    public static Picture loadPicture(InputStream container, float targetWidth, float targetHeight)
    {
        Picture data;

        try
        {
            // Any Throwable, including OutOfMemoryError, is logged and turned into null.
            data = IoUtils.loadMetafilePicture(container, targetWidth, targetHeight);
        }
        catch (Throwable e)
        {
            data = null;
            AppLog.logException("loadPictureFromFile: ", e);
        }

        return data;
    }

    /**
     * Converts a PictureDrawable to BitmapDrawable
     */
    public static BitmapDrawable toBitmapDrawable(PictureDrawable drawable, Rect bounds)
    {
        Bitmap bitmap;
        bitmap = renderPicture(drawable.getPicture(), bounds);
        return new BitmapDrawable(null, bitmap);
    }

    public static Drawable getCached(Object key)
    {
        return drawableCache.get(key);
    }

    /**
     * Returns the drawable that was stored for the key before, or null.
     */
    public static Drawable putCached(Object key, Drawable drawable)
    {
        return drawableCache.put(key, drawable);
    }

    /**
     * Loads Drawable for document's pictures
     * <p/>
     * Current methods to create drawables:
     * 1. PictureDrawable, rendered from a chart
     * 2. PictureDrawable, rendered by Picture object of a metafile
     * 3. BitmapDrawable
     */
    public static Drawable loadDrawable(XPicture picture, String path, float targetWidth, float targetHeight, float zoomScale)
    {
        Drawable data = null;

        // Returns null when both path and picture are null.
        if (path != null || picture != null)
        {
            Worksheet worksheet = null;

            if ((picture != null) && picture.hasChartObject())
            {
                XPicture$ChartObject tmp = picture.getChartObject();
                // Parsed chart data is stored on the chart object, so later loads skip the parse.
                // It is stored only when the result is a SheetElement.
                if (tmp.getData() != null)
                {
                    worksheet = (Worksheet) tmp.getData();
                }
                else
                {
                    ChartSpaceParser parser = new ChartSpaceParser(tmp.getChartDataPath());
                    // The memory checker is set through a static call, so it applies to parses
                    // outside this method too.
                    MemoryGuardedParser.setMemoryChecker(new NeverCancelled());
                    List<XPOIStubObject> data1;
                    try
                    {
                        data1 = (List<XPOIStubObject>) new ChartDataLoadTask(parser, tmp).execute(new Void[0]).get();
                    }
                    catch (InterruptedException e)
                    {
                        data1 = null;
                        AppLog.logException("InterruptedException in AsyncTask ", e);
                    }
                    catch (ExecutionException e)
                    {
                        data1 = null;
                        AppLog.logException("ExecutionException in AsyncTask ", e);
                    }

                    // A null or empty parse leaves worksheet null, and loading falls through to
                    // the path-based branches.
                    if (data1 != null && data1.size() != 0)
                    {
                        XPOIChart chart = (XPOIChart) data1.get(0).getChildByName("chart");
                        XPOIChartFactory.getInstance();
                        worksheet = XPOIChartFactory.createChart(chart, null);

                        if (worksheet == null || !(worksheet instanceof SheetElement))
                        {
                            worksheet = null;
                        }
                        else
                        {
                            tmp.setExtRId(data1.get(0).getChildByName("externalData").getAttribute("id"));
                            tmp.setData(worksheet);
                        }
                    }
                }
            }

            if (worksheet != null)
            {
                worksheet.setFirstRow((int) targetWidth);
                worksheet.setColumnCount((int) targetHeight);
                Picture temp = new CellRenderer(null).render(worksheet);

                data = (temp == null) ? null : new PictureDrawable(temp);
            }
            else if (isMetafile(path))
            {
                Picture temp = null;

                try
                {
                    temp = (Picture) new PictureLoadTask(path, targetWidth, targetHeight).execute(new Void[0]).get();
                }
                catch (InterruptedException e)
                {
                    AppLog.logException("InterruptedException in AsyncTask ", e);
                }
                catch (ExecutionException e)
                {
                    AppLog.logException("ExecutionException in AsyncTask ", e);
                }

                data = (temp == null) ? null : new PictureDrawable(temp);
            }
            else
            {
                Bitmap b = loadBitmap(path, targetWidth, targetHeight, zoomScale);
                data = (b == null) ? null : new BitmapDrawable(null, b);
            }

            // Bounds are in zoomed pixels: 100x50 at zoom 1.5 gives 150x75.
            if (data != null)
                data.setBounds(new Rect(0, 0, (int) (targetWidth * zoomScale), (int) (targetHeight * zoomScale)));
        }

        return data;
    }

    /**
     * Clears the drawable cache, releases cached resources and calls gc
     */
    public static void clearCache()
    {
        // Drops every cached drawable; callers must load them again.
        drawableCache.clear();
        VmRuntimeHelper.collectSoftReferences();
        System.gc();
    }

    /**
     * check for the metafile by file extension
     */
    public static boolean isMetafile(String path)
    {
        boolean result = false;

        if (path != null)
        {
            String p = path.toLowerCase();

            // Compared in lower case, so "A.WMF" also counts as a metafile.
            result = (p.endsWith(".wmf") || p.endsWith(".emf"));
        }

        return result;
    }

    /**
     * Loads bitmap for specified path. Bitmap may be scaled down to about the
     * requested width and height, if original bitmap bound sizes are greater
     * than requested ones
     */
    static Bitmap readBitmap2(String path, int reqWidth, int reqHeight)
    {
        Bitmap data = null;
        // Keeps only the shrink ratio (1 when not shrinking) for the retry after OutOfMemoryError,
        // not the larger sampleSize found later.
        int inSampleSize = 1; // Will be used when Exception Out Of Memory raised and some options similar to inSampleSize are needed

        //Calculate the inSampleSize and inScaleSize
        try
        {
            // Get original image parameters
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //Only decode Bounds
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            /** sample size is used for the inSampleSize in the Options class of Bitmap FactorySDK*/
            int sampleSize = 1;

            // check if we need to shrink size
            boolean shrinkingMode = (reqWidth > 0) && (reqHeight > 0) &&
                    ((reqWidth < imageWidth) && (reqHeight < imageHeight));
            // Shrinks only when both requested sizes are positive and smaller than the image. A
            // 4000x3000 image with a 1000x1000 request has ratios 4 and 3, so the sample size is
            // 3.
            if (shrinkingMode)
            {
                // calculate scale for shrinking image
                float widthRatio = imageWidth * 1.0f / reqWidth;
                float heightRatio = imageHeight * 1.0f / reqHeight;
                inSampleSize = (int) Math.min(widthRatio, heightRatio);
                sampleSize = inSampleSize;
            }

            // Estimate at 4 bytes per pixel: with sample 3, (1333 * 1000) * 4 = 5332000 bytes.
            int resultSize = (imageWidth / sampleSize) * (imageHeight / sampleSize) * 4;

            // First check if the 32 bit image fits in the available memory
            if (resultSize > ThumbnailHelper.availableMemory())
            {
                // The cache is cleared once before the sample size is raised.
                clearCache();
            }

            // The sample size goes up by 1 until the estimate fits. Above 32 the method gives up
            // and returns null.
            for (; resultSize > ThumbnailHelper.availableMemory();
                    resultSize = (imageWidth / sampleSize) * (imageHeight / sampleSize) * 4)
            {
                if (++sampleSize > 32)
                    return data;
            }

            // Use a bigger sample size if the image takes more than 1/4 of the maximum memory
            if (resultSize > (Runtime.getRuntime().maxMemory() * 0.25f)) {
                sampleSize++;
            }

            // then read the image with the chosen sample size
            data = decodeSampled(path, sampleSize);
        }
        catch (OutOfMemoryError e)
        {
            AppLog.logErrorMessage("readBitmap() due to OOM");
            clearCache();
            try
            {
                // Retried once after clearing the cache. Any failure here yields null.
                data = decodeSampled(path, inSampleSize);
            }
            catch (Throwable ex)
            {
                AppLog.logException("readBitmap: ", e);
                data = null;
            }
        }
        catch (Throwable e)
        {
            AppLog.logException("readBitmap: ", e);
            data = null;
        }

        return data;
    }

    public static Drawable removeCached(Object key)
    {
        return drawableCache.remove(key);
    }
}
