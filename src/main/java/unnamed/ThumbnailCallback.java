/*
 * Receives the Uri and the rendered Bitmap for a thumbnail. ThumbnailRenderTask may pass a null
 * bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public interface ThumbnailCallback {
    void onThumbnail(Uri uri, Bitmap bitmap);
}
