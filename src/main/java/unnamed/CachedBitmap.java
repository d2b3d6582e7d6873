/*
 * Pairs a bitmap with the URI it was cached under, which eviction checks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class CachedBitmap {
   final Uri uri;
   final Bitmap bitmap;

   public CachedBitmap(Bitmap bitmap, Uri uri) {
      this.uri = uri;
      this.bitmap = bitmap;
   }
}
