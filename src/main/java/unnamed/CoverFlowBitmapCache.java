/*
 * Caches reflected cover-flow thumbnails per URI and bounds the cache by estimated free heap.
 * getBitmap2 records each requested URI in a short recent queue and returns a cached bitmap if it
 * is still usable. Otherwise it builds one from a placeholder thumbnail plus shared line and
 * reflection bitmaps and stores it through putCached. Once the entry limit is reached, putCached
 * drops every entry whose URI is not in the recent queue. Every method is synchronized on the
 * instance, but the static bitmaps and size floor are shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CoverFlowBitmapCache {
   private static Bitmap reflectionBitmap = null;
   private static Bitmap lineBitmap = null;
   private static Bitmap emptyPreview = null;
   /**
    * Floor for the entry limit, static so it carries across instances: getBitmap2 raises it to
    * twice the recent window, and nothing lowers it.
    */
   private static int maxSize = 20;
   /**
    * Starts unbounded and is lowered by the first estimate in putCached; clearCache resets it, so
    * the next store estimates again.
    */
   private int maxEntries;
   private final ArrayDeque<Uri> recentUris;
   private final LinkedHashMap<Uri, CachedBitmap> entries;

   public CoverFlowBitmapCache() {
      this.maxEntries = Integer.MAX_VALUE;
      this.recentUris = new ArrayDeque<>();
      this.entries = new LinkedHashMap<>();
   }

   private synchronized Bitmap getCached(Uri key) {
      CachedBitmap cached = this.entries.get(key);
      Bitmap bitmap;
      if(cached == null) {
         bitmap = null;
      } else {
         bitmap = cached.bitmap;
      }

      return bitmap;
   }

   private synchronized void putCached(Bitmap bitmap, Uri uri) {
      // Estimate how many bitmaps of this size still fit into memory
      if(this.maxEntries > maxSize) {
         int size = bitmap.getWidth() * bitmap.getHeight();
         // Four bytes per pixel are assumed: a 200×300 bitmap counts as 240,000 bytes.
         long memoryUsedBytes = Math.abs(size * 4);
         Runtime rt = Runtime.getRuntime();
         long memLeft = rt.maxMemory() - (rt.totalMemory() + VmRuntimeHelper.getExternalBytesAllocated());
         long memFreeActual = rt.freeMemory();
         long memFreeOrLeft = memFreeActual > memLeft?memFreeActual:memLeft;
         if(memoryUsedBytes > 0L) {
            // With 24,000,000 bytes available and 5 entries, the estimate is 5 + 100 = 105. The
            // limit only shrinks here and never drops below maxSize; while it is not above
            // maxSize, this block is skipped.
            this.maxEntries = Math.min(this.entries.size() + (int)(memFreeOrLeft / memoryUsedBytes), this.maxEntries);
            this.maxEntries = Math.max(this.maxEntries, maxSize);
         }
      }

      // When full, drop every entry that was not requested recently
      if(this.entries.size() >= this.maxEntries) {
         // If every entry is recent, nothing is removed and the new entry still goes in, so the
         // map can grow past the limit.
         Iterator<Map.Entry<Uri, CachedBitmap>> iterator = this.entries.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<Uri, CachedBitmap> entry = iterator.next();
            if(this.isEvictable(entry.getValue())) {
               iterator.remove();
            }
         }
      }

      CachedBitmap cached = new CachedBitmap(bitmap, uri);
      this.entries.put(uri, cached);
   }

   private synchronized boolean isEvictable(CachedBitmap bitmap) {
      return !this.recentUris.contains(bitmap.uri);
   }

   public final synchronized Bitmap getBitmap2(MxFile file, Context context, int maxRecentCount) {
      boolean useEmptyPreview = false;
      if(maxSize < maxRecentCount * 2) {
         maxSize = maxRecentCount * 2;
      }

      Uri uri = file.getUri();
      if(uri == null) {
         throw new NullPointerException();
      } else {
         if(maxRecentCount > 0) {
            // The queue holds up to maxRecentCount + 1 URIs, duplicates included: with a window of
            // 5 and six queued, the oldest is removed before the new one is added.
            if(this.recentUris.size() > maxRecentCount) {
               this.recentUris.removeFirst();
            }

            this.recentUris.addLast(uri);
         }

         Bitmap result;
         // A recycled bitmap can no longer be drawn, so it is rebuilt rather than returned.
         if(this.getCached(uri) != null && !this.getCached(uri).isRecycled()) {
            result = this.getCached(uri);
         } else {
            Bitmap newBitmap = ThumbnailHelper.getPlaceholderThumbnail(uri, file.getMimeType(), context);
            // The line and reflection overlays are decoded once and shared by all instances.
            if(reflectionBitmap == null) {
               Resources resources = context.getResources();
               int reflectionId = ResourceIds.getDrawableId("ged_coverflow_reflection");
               reflectionBitmap = BitmapFactory.decodeResource(resources, reflectionId);
            }

            if(lineBitmap == null) {
               Resources res = context.getResources();
               int resId = ResourceIds.getDrawableId("ged_coverflow_line");
               lineBitmap = BitmapFactory.decodeResource(res, resId);
            }

            if(newBitmap == null) {
               // The no-preview frame is reflected once, and that same bitmap is then cached under
               // every URI that has no thumbnail.
               if(emptyPreview == null) {
                  Resources res1 = context.getResources();
                  int resid = ResourceIds.getDrawableId("ged_widget_unknown_file_no_preview_frame_img");
                  BitmapDrawable drawable = (BitmapDrawable)res1.getDrawable(resid);
                  Bitmap srcBitmap = drawable.getBitmap();
                  emptyPreview = IoUtils.reflectBitmap(srcBitmap, lineBitmap, reflectionBitmap);
               }

               useEmptyPreview = true;
            }

            if(useEmptyPreview) {
               result = emptyPreview;
            } else {
               result = IoUtils.reflectBitmap(newBitmap, lineBitmap, reflectionBitmap);
            }

            if(result != null) {
               this.putCached(result, uri);
            }
         }

         return result;
      }
   }

   public final synchronized void clearCache() {
      if(this.entries != null) {
         this.entries.clear();
         this.recentUris.clear();
         this.maxEntries = Integer.MAX_VALUE;
      }

   }
}
